package com.seltaren.eezyclean;

import android.app.Activity;

import com.seltaren.eezyclean.app.activity.ProcessusActivity;
import com.seltaren.eezyclean.app.activity.UsersActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestSupport {

    @Test
    public void initialiseTheTabletThenLogInWithAndWithoutPassword() throws Exception {
        Activity users = initTablet();
        assertTrue(users instanceof UsersActivity);
        assertTrue(login(users, "Petit", null) instanceof ProcessusActivity);
    }
}
