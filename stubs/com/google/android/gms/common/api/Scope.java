// Stand-in for Google Play services' Scope: a Parcelable holding one scope string.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class Scope implements Parcelable {
   public static final Parcelable.Creator<Scope> CREATOR = new Parcelable.Creator<Scope>() {
      @Override
      public Scope createFromParcel(final Parcel parcel) {
         return new Scope(parcel.readString());
      }

      @Override
      public Scope[] newArray(final int size) {
         return new Scope[size];
      }
   };

   private final String scope;

   public Scope(final String scope) {
      this.scope = scope;
   }

   public String C() {
      return scope;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(final Parcel parcel, final int flags) {
      parcel.writeString(scope);
   }
}
