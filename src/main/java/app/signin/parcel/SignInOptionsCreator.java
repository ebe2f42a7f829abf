/*
 * Rebuilds a GoogleSignInOptions from a SafeParcel-encoded Parcel, using the same header-by-header
 * loop as SignInAccountCreator. Each field id from 1 to 10 fills one local, and unrecognised ids
 * are skipped. The ten locals then go to the GoogleSignInOptions constructor in id order.
 */
package app.signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SignInOptionsCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(final int size) {
      return new GoogleSignInOptions[size];
   }

   @Override
   public final Object createFromParcel(final Parcel parcel) {
      // Offset where this object's data ends; both the loop and the final check use it.
      final int end = SafeParcelReader.validateObjectHeader(parcel);
      // When a field is absent, its local keeps its default: null, false, or 0 for the id-1 int.
      ArrayList scopes = null;
      Account account = null;
      String stringField7 = null;
      String stringField8 = null;
      ArrayList extensions = null;
      String stringField10 = null;
      int intField1 = 0;
      boolean booleanField4 = false;
      boolean booleanField5 = false;
      boolean booleanField6 = false;
      while (parcel.dataPosition() < end) {
         final int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
            case 1: {
               intField1 = SafeParcelReader.readInt(parcel, header);
               continue;
            }
            case 2: {
               // Id 2 yields a list of Scope objects and id 9 a list of extension parcelables,
               // each decoded by that type's CREATOR.
               scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
               continue;
            }
            case 3: {
               // The Account is rebuilt from a nested parcelable through Account.CREATOR.
               account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
               continue;
            }
            case 4: {
               // Ids 4 to 6 are read as booleans in turn; a later duplicate id overwrites the
               // first value.
               booleanField4 = SafeParcelReader.readBoolean(parcel, header);
               continue;
            }
            case 5: {
               booleanField5 = SafeParcelReader.readBoolean(parcel, header);
               continue;
            }
            case 6: {
               booleanField6 = SafeParcelReader.readBoolean(parcel, header);
               continue;
            }
            case 7: {
               stringField7 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            case 8: {
               stringField8 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            case 9: {
               extensions = SafeParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
               continue;
            }
            case 10: {
               stringField10 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            default:
               // Skipping rather than failing lets unknown ids pass without disturbing the known
               // ones.
               SafeParcelReader.skipUnknownField(parcel, header);
         }
      }
      // Checks that the loop consumed exactly up to the end offset.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // The argument order follows field ids 1 to 10, with the booleans from ids 4, 5 and 6 in
      // positions four to six.
      return new GoogleSignInOptions(intField1, scopes, account, booleanField4, booleanField5, booleanField6, stringField7, stringField8, extensions, stringField10);
   }
}
