/*
 * Immutable pair of a result code and an optional Intent that can be written to a Parcel and
 * rendered as readable text. The Parcel layout is the code, then a presence flag, then the Intent
 * only when it is present.
 */
package activityresult;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import a3.g_2;

/** Result code and optional data returned from an activity. */
public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new G0.b_2(13);
    public final Intent data;
    public final int resultCode;

    public ActivityResult(Intent intent, int resultCode) {
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ActivityResult{resultCode=");
        int code = this.resultCode;
        // Maps -1 to RESULT_OK and 0 to RESULT_CANCELED and prints any other code as a number, so
        // code 5 with no data gives ActivityResult{resultCode=5, data=null}.
        sb.append(code != -1 ? code != 0 ? String.valueOf(code) : "RESULT_CANCELED" : "RESULT_OK");
        sb.append(", data=");
        sb.append(this.data);
        sb.append('}');
        return sb.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        g_2.e("dest", parcel);
        parcel.writeInt(this.resultCode);
        Intent intent = this.data;
        parcel.writeInt(intent == null ? 0 : 1);
        if (intent != null) {
            intent.writeToParcel(parcel, flags);
        }
    }
}
