/*
 * Robolectric tests for consumption declarations: a daily quantity per consumable, limited to one
 * per consumable and day, and a monthly stock dated on the first of its month. Each declaration
 * goes through the same tabs: the service, the consumable, then the calculator where digits are
 * typed before next terminates. After terminating, the stored declaration and the JSON read back
 * from the synchronisation are compared with the day or month chosen, made midnight by today().
 */
package com.seltaren.eezyclean;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;

import com.fasterxml.jackson.databind.JsonNode;
import com.seltaren.eezyclean.bean.AbstractControl;
import com.seltaren.eezyclean.bean.consommation.DeclarationMensuelle;
import com.seltaren.eezyclean.bean.consommation.DeclarationQuotidienne;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationMensuelleDAO;
import com.seltaren.eezyclean.database.dao.consommation.DeclarationQuotidienneDAO;
import com.seltaren.eezyclean.enumeration.evaluation.EvaluationState;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsumptionTest extends LogistiqueTestSupport {

    /** Picks the service and the consumable, then goes to the declaration tab; returns the control it created. */
    private static AbstractControl chooseConsumable(Activity decl, String consommable) {
        // Both tests use the service Bâtiment A; the session's control is read after the
        // consumable tab, once the declaration has been created.
        clickItem(tabList(decl, "ctrl_service"), "Bâtiment A");
        next(decl);
        clickItem(tabList(decl, "ctrl_consommable"), consommable);
        next(decl);
        return EezyCleanSessionApplication.getInstance().getControl();
    }

    /** Types the digits on the calculator of the declaration tab. */
    private static void typeQuantity(Activity decl, String digits) {
        // Each key of the calculator is a grid item labelled with its digit, so typing 12 clicks 1
        // then 2.
        GridView keys = decl.getFragmentManager().findFragmentByTag("ctrl_declaration").getView().findViewById(R.id.gridValues);
        for (char c : digits.toCharArray()) {
            clickItem(keys, String.valueOf(c));
        }
    }

    /** The message of the dialog shown last, which is then closed. */
    private static String dialogMessage() {
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog is dismissed so that the next call reads the dialog opened after it.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return message;
    }

    /**
     * Local midnight of the current day, the form in which the declaration date is stored and
     * sent.
     */
    private static Calendar today() {
        Calendar today = GregorianCalendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    @Test
    public void declareDailyConsumptionOfTwoConsumablesOncePerDayThenSynchronize() throws Exception {
        Activity types = openProcessus();
        Activity decl = openType(types, "Consommation du jour");
        AbstractControl savon = chooseConsumable(decl, "Savon (L)");
        // Terminating without a quantity is refused.
        next(decl);
        // Terminating without a quantity keeps the screen open and shows this message.
        assertEquals(decl.getString(R.string.consommation_fields_mandatory), dialogMessage());
        assertFalse(decl.isFinishing());
        typeQuantity(decl, "12");
        next(decl);
        assertTrue(decl.isFinishing());

        decl = openType(types, "Consommation du jour");
        AbstractControl papier = chooseConsumable(decl, "Papier toilette (rouleaux)");
        typeQuantity(decl, "30");
        next(decl);
        assertTrue(decl.isFinishing());

        // A second declaration of soap for the same day is refused.
        decl = openType(types, "Consommation du jour");
        // The same consumable on the same day is refused, while the toilet paper above was
        // accepted because it is a different consumable.
        chooseConsumable(decl, "Savon (L)");
        typeQuantity(decl, "5");
        next(decl);
        assertEquals(decl.getString(R.string.consommation_date_already_exists), dialogMessage());
        assertFalse(decl.isFinishing());

        DeclarationQuotidienne saved = DeclarationQuotidienneDAO.getInstance().findById(savon.getId());
        assertEquals(EvaluationState.TERMINE, saved.getState());
        assertEquals(Integer.valueOf(12), saved.getConsomme());
        assertEquals(today().getTime(), saved.getDeclarationDate());

        // The soap payload comes from synchronize; the toilet paper one is read with stored,
        // without a second synchronize call.
        JsonNode sent = synchronize("declaration-quotidienne", saved.getUuid().toString());
        assertEquals(12, sent.path("consomme").asInt());
        // The two consumables carry ids 1 and 2 in the payload.
        assertEquals(1, sent.path("consommable").asInt());
        assertEquals(today().getTimeInMillis(), sent.path("dateDeclaration").asLong());
        assertEquals("TERMINE", sent.path("state").asText());
        sent = stored("declaration-quotidienne", DeclarationQuotidienneDAO.getInstance().findById(papier.getId()).getUuid().toString());
        assertEquals(30, sent.path("consomme").asInt());
        assertEquals(2, sent.path("consommable").asInt());
    }

    @Test
    public void declareMonthlyStockForAnEarlierMonthThenSynchronize() throws Exception {
        Activity decl = openType("Stock mensuel");
        AbstractControl stock = chooseConsumable(decl, "Savon (L)");
        // The day is not chosen for a month; the date is moved to the 1st of the picked month.
        DatePicker picker = (DatePicker) ((ViewGroup) decl.findViewById(R.id.datePicker)).getChildAt(0);
        // Example: picking the 15th of the month two months back must store the 1st of that month
        // at midnight, the date month ends up holding.
        Calendar month = today();
        month.add(Calendar.MONTH, -2);
        picker.updateDate(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 15);
        month.set(Calendar.DAY_OF_MONTH, 1);
        typeQuantity(decl, "40");
        next(decl);
        assertTrue(decl.isFinishing());

        DeclarationMensuelle saved = DeclarationMensuelleDAO.getInstance().findById(stock.getId());
        assertEquals(EvaluationState.TERMINE, saved.getState());
        assertEquals(Integer.valueOf(40), saved.getStock());
        assertEquals(month.getTime(), saved.getDeclarationMonth());

        JsonNode sent = synchronize("declaration-mensuelle", saved.getUuid().toString());
        assertEquals(40, sent.path("stock").asInt());
        assertEquals(month.getTimeInMillis(), sent.path("monthDeclaration").asLong());
        // beginningMonth is sent true for a date on the first day of the month.
        assertTrue(sent.path("beginningMonth").asBoolean());
    }
}
