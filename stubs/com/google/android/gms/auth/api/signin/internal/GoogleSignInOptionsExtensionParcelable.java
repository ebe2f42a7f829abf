// Stand-in for Google Play services' GoogleSignInOptionsExtensionParcelable: a Parcelable holding one int type.
package com.google.android.gms.auth.api.signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class GoogleSignInOptionsExtensionParcelable implements Parcelable {
   public static final Parcelable.Creator<GoogleSignInOptionsExtensionParcelable> CREATOR =
         new Parcelable.Creator<GoogleSignInOptionsExtensionParcelable>() {
            @Override
            public GoogleSignInOptionsExtensionParcelable createFromParcel(final Parcel parcel) {
               return new GoogleSignInOptionsExtensionParcelable(parcel.readInt());
            }

            @Override
            public GoogleSignInOptionsExtensionParcelable[] newArray(final int size) {
               return new GoogleSignInOptionsExtensionParcelable[size];
            }
         };

   public final int type;

   public GoogleSignInOptionsExtensionParcelable(final int type) {
      this.type = type;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(final Parcel parcel, final int flags) {
      parcel.writeInt(type);
   }
}
