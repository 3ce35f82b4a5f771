/*
 * Parcel helpers for the service calls: a parcelable goes as an int flag, 0 for null and 1 before
 * its contents, and a null interface goes as a null binder.
 */
package com.google.android.gms.internal.a;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class Codecs {
    private static final ClassLoader classLoader = Codecs.class.getClassLoader();

    private Codecs() {
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // Pairs with writeParcelable: a 0 flag means null, and any other value lets the creator
        // read the contents that follow.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeStrongBinder(Parcel parcel, IInterface iInterface) {
        if (iInterface == null) {
            parcel.writeStrongBinder(null);
        } else {
            parcel.writeStrongBinder(iInterface.asBinder());
        }
    }

    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
            return;
        }
        parcel.writeInt(1);
        parcelable.writeToParcel(parcel, 0);
    }
}
