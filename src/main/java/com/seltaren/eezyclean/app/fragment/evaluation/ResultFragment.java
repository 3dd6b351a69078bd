/*
 * Shows the outcome of one evaluation: the agent's name, service and place, a conformity score and
 * an average wear rate, each paired with a label and colour from configured levels. An unfinished
 * evaluation has both rates computed from each element's responses, the matching threshold decides
 * whether it is conforme, and all three values are saved. A finished one just reads its stored
 * rates. showSeuil and showUsure both look up levels for mEvaluation, so that field must hold the
 * reloaded evaluation before either runs.
 */
package com.seltaren.eezyclean.app.fragment.evaluation;

import android.graphics.Color;
import android.widget.TextView;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyandroidlib.fragment.utils.EezyFragment;
import com.seltaren.eezyclean.R;
import com.seltaren.eezyclean.app.activity.evaluation.EvaluationActivityTab;
import com.seltaren.eezyclean.bean.common.Agent;
import com.seltaren.eezyclean.bean.evaluation.Element;
import com.seltaren.eezyclean.bean.evaluation.ElementResponse;
import com.seltaren.eezyclean.bean.evaluation.Evaluation;
import com.seltaren.eezyclean.bean.evaluation.Partie;
import com.seltaren.eezyclean.bean.evaluation.Seuil;
import com.seltaren.eezyclean.bean.evaluation.Usure;
import com.seltaren.eezyclean.database.dao.common.audited.AgentDAO;
import com.seltaren.eezyclean.database.dao.evaluation.ElementDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.PartieDAO;
import com.seltaren.eezyclean.database.dao.evaluation.SeuilDAO;
import com.seltaren.eezyclean.database.dao.evaluation.UsureDAO;
import com.seltaren.eezyclean.enumeration.evaluation.FormatElementResponse;
import com.seltaren.eezyclean.helper.EvaluationHelper;

import java.util.Collection;
import java.util.List;

public class ResultFragment extends EezyFragment {

    /**
     * Starts as the activity's control and is then replaced by the copy read from the database;
     * showSeuil and showUsure query their levels with it.
     */
    private Evaluation mEvaluation;

    private TextView conformiteNote;

    private TextView conformiteMessage;

    private TextView usureNote;

    private TextView usureMessage;

    private TextView userName;

    private TextView serviceLieu;

    private TextView infoLieu;

    @Override
    protected void initOnCreateView() throws PlatformException {

        conformiteNote = (TextView) mRootView.findViewById(R.id.evaluation_result_conformite_note);
        conformiteMessage = (TextView) mRootView.findViewById(R.id.evaluation_result_conformite_message);

        usureNote = (TextView) mRootView.findViewById(R.id.evaluation_result_usure_note);
        usureMessage = (TextView) mRootView.findViewById(R.id.evaluation_result_usure_message);

        userName = (TextView) mRootView.findViewById(R.id.evaluation_result_userName);
        serviceLieu = (TextView) mRootView.findViewById(R.id.evaluation_result_service_lieu);
        infoLieu = (TextView) mRootView.findViewById(R.id.evaluation_result_infos_lieu);

    }

    @Override
    protected void initOnActivityCreated() throws PlatformException {

        // The host activity must be an EvaluationActivityTab; its control object supplies only the
        // id used to reload the evaluation below.
        mEvaluation = (Evaluation) ((EvaluationActivityTab) getActivity()).getControl();

        if(mEvaluation != null) {

            // Reloaded by id so what is shown and computed comes from the stored record; the id
            // must exist, since the result is dereferenced straight away.
            mEvaluation = EvaluationDAO.getInstance().findById(mEvaluation.getId());

            if(mEvaluation.getAgent() != null) {
                // Only the id of the evaluation's agent is used; the fetched agent must have an
                // employee for the name format.
                Agent agent = AgentDAO.getInstance().findById(mEvaluation.getAgent().getId());
                userName.setText(getString(R.string.user_fullname, agent.getEmployee().getFirstName(), agent.getEmployee().getLastName()));
            }
            serviceLieu.setText(String.format("%s - %s", mEvaluation.getLabelService(), mEvaluation.getLabelLieu()));
            infoLieu.setText(mEvaluation.getInfoLieu());

            // The counters are doubles so the divisions below give fractional percentages.
            double note, nbElementsConformite = 0, nbElementsUsure = 0, conforme = 0, tauxUsure = 0;

            // An unfinished evaluation is rescored from its answers each time this screen opens
            // and written back; a finished one keeps its stored rates.
            if (!mEvaluation.isFinished()) {
                List<Partie> parties = PartieDAO.getInstance().findByControl(mEvaluation);

                if (parties != null && !parties.isEmpty()) {
                    for (Partie partie : parties) {
                        List<Element> elements = ElementDAO.getInstance().findBy(partie);

                        if (elements != null && !elements.isEmpty()) {
                            for (Element element : elements) {
                                ElementResponse elementResponseConformite = (ElementResponse) EvaluationHelper.getResponse(element, FormatElementResponse.CONFORMITE);

                                // Only elements with a yes/no conformity answer count, so
                                // unanswered ones change neither the numerator nor the
                                // denominator.
                                if (elementResponseConformite != null && elementResponseConformite.getConformite() != null) {
                                    nbElementsConformite++;
                                    if (elementResponseConformite.getConformite())
                                        conforme++;
                                }

                                ElementResponse elementResponseUsure = (ElementResponse) EvaluationHelper.getResponse(element, FormatElementResponse.USURE);

                                if (elementResponseUsure != null && elementResponseUsure.getUsure() != null) {
                                    Usure usure = elementResponseUsure.getUsure();
                                    // The wear level linked to the response is re-read by id, and
                                    // its taux is added to the running total.
                                    usure = UsureDAO.getInstance().findById(usure.getId());
                                    tauxUsure += usure.getTaux();

                                    nbElementsUsure++;
                                }
                            }
                        }
                    }
                }

                // Percentage of conforming answers. With nothing answered, the divisor is 1, so
                // the score is 0 rather than NaN. Example: 3 conforme out of 4 answered gives 300
                // / 4 = 75.0.
                note = (conforme * 100) / (nbElementsConformite == 0 ? 1 : nbElementsConformite);
                // Mean wear over elements that have a wear answer: rates 20 and 40 give 60 / 2 =
                // 30, and none gives 0.
                tauxUsure = tauxUsure / (nbElementsUsure == 0 ? 1 : nbElementsUsure);

                Seuil seuil = showSeuil(note);

                boolean isConforme = false;

                // With no matching threshold, or none configured, the evaluation is saved as not
                // conforme.
                if (seuil != null)
                    isConforme = seuil.isConforme();

                mEvaluation.setConforme(isConforme);
                mEvaluation.setTauxConformite(note);
                mEvaluation.setTauxUsure(tauxUsure);

                EvaluationDAO.getInstance().createOrUpdate(mEvaluation);
            } else {
                note = mEvaluation.getTauxConformite();
                tauxUsure = mEvaluation.getTauxUsure();
            }

            conformiteNote.setText(getString(R.string.evaluation_result_conformite, note));

            // Applies the threshold label and colours in both branches; for a finished evaluation
            // this is the only place they are set.
            showSeuil(note);

            usureNote.setText(getString(R.string.evaluation_result_conformite, tauxUsure));

            showUsure(tauxUsure);
        }
    }

    /**
     * Takes the first threshold, in the order SeuilDAO returns them, whose value is null or at
     * most the score. Example: thresholds 80, 50, null and a score of 65 skip 80 and match 50.
     * With no match, null is returned and the views stay as they were.
     */
    private Seuil showSeuil(double score) throws PlatformException {
        Collection<Seuil> seuils = SeuilDAO.getInstance().findByControl(mEvaluation);

        if (seuils != null && !seuils.isEmpty()) {
            for (Seuil seuil : seuils) {
                if (seuil.getSeuil() == null || score >= seuil.getSeuil()) {
                    conformiteMessage.setText(seuil.getLabel());
                    if (seuil.getColor() != null && !seuil.getColor().isEmpty()) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // read.
                        int color = Color.parseColor(seuil.getColor());

                        conformiteMessage.setBackgroundColor(color);
                        conformiteNote.setTextColor(color);
                    }

                    return seuil;
                }
            }
        }

        return null;
    }

    /**
     * Takes the first wear level, in the DAO's order, whose taux is at least the average. Example:
     * levels 25, 50, 100 and an average of 30 skip 25 and match 50. No match leaves the wear
     * message untouched.
     */
    private Usure showUsure(double tauxUsure) throws PlatformException {
        Collection<Usure> usures = UsureDAO.getInstance().findBy(mEvaluation);

        if (usures != null && !usures.isEmpty()) {
            for (Usure usure : usures) {
                if (tauxUsure <= usure.getTaux()) {
                    usureMessage.setText(usure.getLabel());
                    if (usure.getColor() != null && !usure.getColor().isEmpty()) {
                        int color = Color.parseColor(usure.getColor());

                        usureMessage.setBackgroundColor(color);
                        usureNote.setTextColor(color);
                    }

                    return usure;
                }
            }
        }

        return null;
    }

    @Override
    protected String getTitleFragment() {
        return getString(R.string.ctrl_result);
    }

    @Override
    protected void redirectionActivity() {
        getActivity().finish();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.evaluation_result;
    }
}
