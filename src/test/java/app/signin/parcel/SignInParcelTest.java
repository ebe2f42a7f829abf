/*
 * Checks the Parcelable creators for GoogleSignInAccount and GoogleSignInOptions against parcels
 * written with SafeParcelWriter, where an object is a header followed by fields tagged with
 * numbers. The tests write fields out of order, repeat a number, add numbers the creator does not
 * know, and cut a parcel short. object() wraps the written fields in a header and rewinds the
 * parcel, so each creator reads from the start. The last test covers how ScopeComparator orders
 * Scopes and what it rejects.
 */
package app.signin.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** The creators read number-tagged fields, as SafeParcelWriter writes them. */
@RunWith(RobolectricTestRunner.class)
public class SignInParcelTest {

    /**
     * JUnit makes a new instance for each test, so each test writes into a parcel of its own.
     */
    final Parcel parcel = Parcel.obtain();

    void object(Consumer<Parcel> fields) {
        // beginObjectHeader returns the start position. finishObjectHeader uses it to fill in the
        // object's length once all the fields are written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        fields.accept(parcel);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // Rewinding is needed because writing leaves the position at the end, where a creator
        // would find nothing to read.
        parcel.setDataPosition(0);
    }

    @Test
    public void accountFieldsComeInAnyOrderTheLastRepeatWinsAndUnknownNumbersAreSkipped() {
        object(p -> {
            // Number 12 comes first and number 1 last. Number 2 is written twice, with "last id"
            // second, and number 99 is unknown to the account creator.
            SafeParcelWriter.writeString(p, 12, "twelve", false);
            SafeParcelWriter.writeString(p, 2, "first id", false);
            SafeParcelWriter.writeLong(p, 8, 1_700_000_000_000L);
            SafeParcelWriter.writeString(p, 99, "unknown", false);
            SafeParcelWriter.writeParcelable(p, 6, Uri.parse("https://example.com/photo.png"), 0, false);
            SafeParcelWriter.writeTypedList(p, 10, Arrays.asList(new Scope("email"), new Scope("profile")), false);
            SafeParcelWriter.writeString(p, 2, "last id", false);
            SafeParcelWriter.writeInt(p, 1, 3);
        });
        GoogleSignInAccount account = (GoogleSignInAccount) new SignInAccountCreator().createFromParcel(parcel);
        assertEquals(3, account.intField1);
        assertEquals("last id", account.stringField2);
        assertEquals(1_700_000_000_000L, account.longField8);
        assertEquals("https://example.com/photo.png", account.uri.toString());
        assertEquals("profile", account.scopes.get(1).getScopeUri());
        assertEquals("twelve", account.stringField12);
        // Number 3 is never written, so its field keeps its default of null.
        assertNull(account.stringField3);
        // The read position ends exactly at the end of the data, so skipping the unknown number 99
        // kept the reader in step with the fields after it.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void optionsReadFlagsAccountAndScopesInAnyOrder() {
        object(p -> {
            SafeParcelWriter.writeBoolean(p, 5, true);
            // The Account goes in as a nested Parcelable under number 3; number 42 further down is
            // unknown to the options creator.
            SafeParcelWriter.writeParcelable(p, 3, new Account("user@example.com", "com.google"), 0, false);
            SafeParcelWriter.writeTypedList(p, 2, Arrays.asList(new Scope("openid")), false);
            SafeParcelWriter.writeString(p, 10, "ten", false);
            SafeParcelWriter.writeLong(p, 42, 7L);
            SafeParcelWriter.writeInt(p, 1, 3);
        });
        GoogleSignInOptions options = (GoogleSignInOptions) new SignInOptionsCreator().createFromParcel(parcel);
        assertEquals(3, options.intField1);
        assertEquals("openid", options.scopes.get(0).getScopeUri());
        assertEquals("user@example.com", options.account.name);
        assertTrue(options.booleanField5);
        // Number 4 is never written, so the flag stays false and the extensions stay null.
        assertEquals(false, options.booleanField4);
        assertEquals("ten", options.stringField10);
        assertNull(options.extensions);
    }

    @Test
    public void aShortParcelFails() {
        // The object says it is longer than what follows.
        object(p -> SafeParcelWriter.writeString(p, 2, "id", false));
        // Dropping the last 4 bytes leaves the header claiming more data than the parcel holds.
        parcel.setDataSize(parcel.dataSize() - 4);
        assertThrows(RuntimeException.class, () -> new SignInAccountCreator().createFromParcel(parcel));
        // The first creator moved the read position, so the parcel is rewound before the second
        // creator reads it.
        parcel.setDataPosition(0);
        assertThrows(RuntimeException.class, () -> new SignInOptionsCreator().createFromParcel(parcel));
    }

    @Test
    public void scopesSortByTheirNameAndOnlyScopesCompare() {
        List<Scope> scopes = new ArrayList<>(Arrays.asList(new Scope("profile"), new Scope("email"), new Scope("openid")));
        scopes.sort(new ScopeComparator());
        assertEquals("email", scopes.get(0).getScopeUri());
        assertEquals("profile", scopes.get(2).getScopeUri());
        // A String is not a Scope, so the comparator's cast fails with ClassCastException.
        assertThrows(ClassCastException.class, () -> new ScopeComparator().compare("email", new Scope("email")));
    }
}
