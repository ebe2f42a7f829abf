package app.signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import s3.a_2;

/**
 * Rebuilds GoogleSignInOptions from a number-tagged parcel, read the same way as in
 * SignInAccountCreator.
 */
public final class SignInOptionsCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(final int size) {
      // Parcelable.Creator contract: a typed array of the given size, every element null.
      return new GoogleSignInOptions[size];
   }

   @Override
   public final Object createFromParcel(final Parcel parcel) {
      final int end = a_2.I(parcel);
      ArrayList scopes = null;
      Account account = null;
      String stringField7 = null;
      String stringField8 = null;
      ArrayList extensions = null;
      String stringField10 = null;
      int intField1 = 0;
      // Flags absent from the parcel stay false; absent lists, account and strings stay null, and
      // the int stays 0.
      boolean booleanField4 = false;
      boolean booleanField5 = false;
      boolean booleanField6 = false;
      while (parcel.dataPosition() < end) {
         final int header = a_2.A(parcel);
         // Cases 1 to 10 line up with the constructor arguments in order. Fields may arrive in any
         // order, and a repeated number keeps the last value.
         switch (a_2.v(header)) {
            case 1: {
               intField1 = a_2.C(parcel, header);
               continue;
            }
            case 2: {
               scopes = a_2.t(parcel, header, Scope.CREATOR);
               continue;
            }
            case 3: {
               account = (Account) a_2.o(parcel, header, Account.CREATOR);
               continue;
            }
            case 4: {
               booleanField4 = a_2.w(parcel, header);
               continue;
            }
            case 5: {
               booleanField5 = a_2.w(parcel, header);
               continue;
            }
            case 6: {
               booleanField6 = a_2.w(parcel, header);
               continue;
            }
            case 7: {
               stringField7 = a_2.p(parcel, header);
               continue;
            }
            case 8: {
               stringField8 = a_2.p(parcel, header);
               continue;
            }
            case 9: {
               extensions = a_2.t(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
               continue;
            }
            case 10: {
               stringField10 = a_2.p(parcel, header);
               continue;
            }
            default:
               a_2.H(parcel, header);
         }
      }
      a_2.u(parcel, end);
      return new GoogleSignInOptions(intField1, scopes, account, booleanField4, booleanField5, booleanField6, stringField7, stringField8, extensions, stringField10);
   }
}
