/*
 * Checks that MyApplication.getPref refreshes the object it handed out earlier. The reference
 * taken before anything is stored starts with no cars. After new preferences are committed and
 * getPref is called again, that same reference shows the stored user, pass and cars.
 */
package com.tordalia.app.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.tordalia.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserPrefenrenceTest {

    @Test
    public void getPrefReadsWhatWasStoredSinceTheLastCall() {
        Context context = RuntimeEnvironment.getApplication();
        UserPrefenrence pref = MyApplication.getPref();
        assertNull(pref.privateCars);
        UserPrefenrence.getSharedPreferences(context).edit().putString("userId", "U001").putInt("pass", 1)
                .putString("mycars", "[{\"objId\":\"V1\",\"lpno\":\"\",\"idName\":\"我的车\",\"latitude\":39.9}]").commit();
        MyApplication.getPref();
        assertEquals("U001", pref.userId);
        assertEquals(1, pref.pass);
        assertEquals("V1", pref.privateCars.get(0).objId);
        // The car's lpno is empty, so the name given is its idName.
        assertEquals("我的车", pref.privateCars.get(0).getLpnoName());
        assertEquals(39.9, pref.privateCars.get(0).latitude, 0);
    }
}
