/*
 * Adds up the pending-synchronisation counts reported by each module's DAO singleton into one
 * total, querying audit, contradictory control, evaluation, planning and the three declaration
 * DAOs in turn.
 */
package com.seltaren.eezyclean.helper;

import com.seltaren.eezyandroidlib.exception.PlatformException;
import com.seltaren.eezyclean.database.dao.audit.AuditDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationQuotidienneDAO;
import com.seltaren.eezyclean.database.dao.ctrlcont.ControleContradictoireDAO;
import com.seltaren.eezyclean.database.dao.declaration.DeclarationDAO;
import com.seltaren.eezyclean.database.dao.evaluation.EvaluationDAO;
import com.seltaren.eezyclean.database.dao.planning.audited.CreneauDAO;

/**
 * Helper Global Application
 */
public final class GlobalHelper {
    /**
     * Return number of items to synchronize
     * @return number of items to synchronize
     */
    public static long countToSynchronize() throws PlatformException {
        // The counts accumulate in a long. If any DAO throws PlatformException, it propagates at
        // once and no partial total is returned.
        long n = 0L;
        //Audit
        n += AuditDAO.getInstance().countToSynchronize();
        //Controle Contradictoire
        n += ControleContradictoireDAO.getInstance().countToSynchronize();
        // Evaluations are counted next to contradictory controls and add to the same total.
        n += EvaluationDAO.getInstance().countToSynchronize();
        //Planning
        n += CreneauDAO.getInstance().countToSynchronize();
        //Declaration
        n += DeclarationQuotidienneDAO.getInstance().countToSynchronize();
        n += DeclarationMensuelleDAO.getInstance().countToSynchronize();
        n += DeclarationDAO.getInstance().countToSynchronize();
        // The result is the plain sum of the seven counts, with no per-module breakdown kept.
        return n;
    }
}
