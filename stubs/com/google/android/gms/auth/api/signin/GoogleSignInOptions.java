// Stand-in for Google Play services' GoogleSignInOptions: keeps the 10 values SignInOptionsCreator passes.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.List;

/**
 * Built through a public constructor here and not Parcelable, unlike the Play services class,
 * which is made through GoogleSignInOptions.Builder.
 */
public final class GoogleSignInOptions {
   // Named after SignInOptionsCreator's field numbers.
   public final int intField1;
   public final List<Scope> scopes;
   public final Account account;
   public final boolean booleanField4;
   public final boolean booleanField5;
   public final boolean booleanField6;
   public final String stringField7;
   public final String stringField8;
   public final List<GoogleSignInOptionsExtensionParcelable> extensions;
   public final String stringField10;

   public GoogleSignInOptions(final int intField1, final List<Scope> scopes, final Account account,
         final boolean booleanField4, final boolean booleanField5, final boolean booleanField6,
         final String stringField7, final String stringField8,
         final List<GoogleSignInOptionsExtensionParcelable> extensions, final String stringField10) {
      this.intField1 = intField1;
      this.scopes = scopes;
      this.account = account;
      this.booleanField4 = booleanField4;
      this.booleanField5 = booleanField5;
      this.booleanField6 = booleanField6;
      this.stringField7 = stringField7;
      this.stringField8 = stringField8;
      this.extensions = extensions;
      this.stringField10 = stringField10;
   }
}
