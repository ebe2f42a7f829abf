// Stand-in for Google Play services' GoogleSignInAccount: keeps the 12 values SignInAccountCreator passes.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import com.google.android.gms.common.api.Scope;

import java.util.List;

/**
 * Unlike the Play services class, which is Parcelable and read through getters such as getEmail,
 * this class only exposes public final fields.
 */
public final class GoogleSignInAccount {
   // Named after SignInAccountCreator's field numbers.
   public final int intField1;
   public final String stringField2;
   public final String stringField3;
   public final String stringField4;
   public final String stringField5;
   public final Uri uri;
   public final String stringField7;
   public final long longField8;
   public final String stringField9;
   public final List<Scope> scopes;
   public final String stringField11;
   public final String stringField12;

   public GoogleSignInAccount(final int intField1, final String stringField2, final String stringField3,
         final String stringField4, final String stringField5, final Uri uri, final String stringField7,
         final long longField8, final String stringField9, final List<Scope> scopes, final String stringField11,
         final String stringField12) {
      this.intField1 = intField1;
      this.stringField2 = stringField2;
      this.stringField3 = stringField3;
      this.stringField4 = stringField4;
      this.stringField5 = stringField5;
      this.uri = uri;
      this.stringField7 = stringField7;
      this.longField8 = longField8;
      this.stringField9 = stringField9;
      this.scopes = scopes;
      this.stringField11 = stringField11;
      this.stringField12 = stringField12;
   }
}
