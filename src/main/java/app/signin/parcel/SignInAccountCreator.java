/*
 * Rebuilds a GoogleSignInAccount from a Parcel written in the SafeParcel layout. createFromParcel
 * reads field headers up to the object's end offset and stores each value in a local chosen by its
 * numeric field id. It then passes all twelve locals to the GoogleSignInAccount constructor in id
 * order. newArray supplies the typed array that Parcelable requires.
 */
package app.signin.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class SignInAccountCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(final int size) {
      return new GoogleSignInAccount[size];
   }

   @Override
   public final Object createFromParcel(final Parcel parcel) {
      // Reads this object's header and returns the parcel offset where its data ends; the loop
      // below stops there.
      final int end = SafeParcelReader.validateObjectHeader(parcel);
      // Each local keeps its default (null, 0 or 0L) when its field id never appears, and the
      // constructor receives that default.
      String stringField2 = null;
      String stringField3 = null;
      String stringField4 = null;
      String stringField5 = null;
      Uri uri = null;
      String stringField7 = null;
      String stringField9 = null;
      ArrayList scopes = null;
      String stringField11 = null;
      String stringField12 = null;
      long longField8 = 0L;
      int intField1 = 0;
      while (parcel.dataPosition() < end) {
         // Each header holds a field id, which getFieldId extracts to pick the case; the typed
         // readers then consume the value that follows.
         final int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
            case 1: {
               intField1 = SafeParcelReader.readInt(parcel, header);
               // continue goes straight back to the loop test, and a repeated id simply overwrites
               // the earlier value.
               continue;
            }
            case 2: {
               stringField2 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            case 3: {
               stringField3 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            case 4: {
               stringField4 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            case 5: {
               stringField5 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            case 6: {
               uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
               continue;
            }
            case 7: {
               stringField7 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            case 8: {
               longField8 = SafeParcelReader.readLong(parcel, header);
               continue;
            }
            case 9: {
               stringField9 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            case 10: {
               scopes = SafeParcelReader.createTypedList(parcel, header, Scope.CREATOR);
               continue;
            }
            case 11: {
               stringField11 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            case 12: {
               stringField12 = SafeParcelReader.createString(parcel, header);
               continue;
            }
            default:
               // Ids without a case are passed over, so data with extra fields still decodes.
               SafeParcelReader.skipUnknownField(parcel, header);
         }

      }
      // Checks that reading stopped exactly at the end offset computed at the start.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // The argument order is field id order 1 through 12, with the long from id 8 in eighth
      // place.
      return new GoogleSignInAccount(intField1, stringField2, stringField3, stringField4, stringField5, uri, stringField7, longField8, stringField9, scopes, stringField11, stringField12);
   }
}
