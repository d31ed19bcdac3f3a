/*
 * Checks that ActivityResult keeps its code and intent through a Parcel, including a null intent,
 * and that generated request codes lie above the low 16 bits.
 */
package activityresult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {
    private static ActivityResult roundTrip(ActivityResult result) {
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed, or reading would start after the written data.
        parcel.setDataPosition(0);
        ActivityResult read = ActivityResult.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void resultSurvivesAParcel() {
        ActivityResult read = roundTrip(new ActivityResult(new Intent("tiles.PICK"), -1));
        assertEquals(-1, read.resultCode);
        assertEquals("tiles.PICK", read.data.getAction());
        assertNull(roundTrip(new ActivityResult(null, 0)).data);
        // -1 is Activity.RESULT_OK, which toString prints by name.
        assertTrue(read.toString().startsWith("ActivityResult{resultCode=RESULT_OK, data=Intent"));
    }

    @Test
    public void requestCodesAreAboveTheLow16Bits() {
        int code = (Integer) RequestCodeGenerator.DEFAULT.invoke();
        // 65536 is 2^16, so no generated code fits in 16 bits.
        assertTrue(code >= 65536);
    }
}
