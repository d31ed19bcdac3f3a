/*
 * Rebuilds activity-result objects from a Parcel, choosing the type by the kind given at
 * construction: kind 13 yields an ActivityResult, and any other kind yields an
 * IntentSenderRequest. newArray picks the array type by the same test.
 */
package G0;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import activityresult.ActivityResult;
import activityresult.IntentSenderRequest;

/**
 * Parcelable.Creator of the activity-result classes, by kind: 13 reads an ActivityResult, 14 an
 * IntentSenderRequest, each in the order its writeToParcel writes.
 */
public final class b_2<T> implements Parcelable.Creator<T> {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T createFromParcel(Parcel in) {
        if (kind == 13) {
            int resultCode = in.readInt();
            // A leading int says whether an Intent follows; zero means the result carried no data,
            // so nothing more is read for it.
            Intent data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
            return (T) new ActivityResult(data, resultCode);
        }
        // Reads must follow the write order: sender, fill-in intent, then two ints, the flags mask
        // first. Swapping any read would misread every field after it.
        IntentSender sender = in.readParcelable(IntentSender.class.getClassLoader());
        Intent fillIn = in.readParcelable(Intent.class.getClassLoader());
        int flagsMask = in.readInt();
        return (T) new IntentSenderRequest(sender, fillIn, flagsMask, in.readInt());
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        return (T[]) (kind == 13 ? new ActivityResult[size] : new IntentSenderRequest[size]);
    }
}
