package com.seltaren.eezyclean;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.seltaren.eezyclean.service.SynchronizerService;

import java.io.File;

import static org.junit.Assert.assertTrue;

/** Navigation shared by the tests of the Logistique processus' jobs (declaration, consumption, planning). */
public abstract class LogistiqueTestSupport extends AppTestSupport {

    /** Logs Martin in and picks the Logistique processus; returns the type screen. */
    protected Activity openProcessus() throws Exception {
        Activity processus = login(initTablet(), "Martin", "alice2024");
        clickItem(processus.findViewById(R.id.gridViews), "Logistique");
        return follow(nextStartedActivity());
    }

    /** Clicks the type with the given label on the type screen; returns the screen it starts. */
    protected Activity openType(Activity typeScreen, String type) throws Exception {
        clickItem(typeScreen.findViewById(R.id.gridViews), type);
        return follow(nextStartedActivity());
    }

    protected Activity openType(String type) throws Exception {
        return openType(openProcessus(), type);
    }

    /** Runs SynchronizerService once, as its intent would. */
    protected void runSynchronizer() throws Exception {
        runService(new Intent(app(), SynchronizerService.class));
    }

    /** Runs SynchronizerService once and returns the bean the stub server stored under synchronize/kind/name.json. */
    protected JsonNode synchronize(String kind, String name) throws Exception {
        runSynchronizer();
        return stored(kind, name);
    }

    /** The bean the stub server stored under synchronize/kind/name.json. */
    protected static JsonNode stored(String kind, String name) throws Exception {
        File stored = new File(STORE, "synchronize/" + kind + "/" + name + ".json");
        assertTrue(stored + " stored", stored.isFile());
        return new ObjectMapper().readTree(stored).path("data");
    }
}
