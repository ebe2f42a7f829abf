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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import s3.a_2;

/** The creators read number-tagged fields, as s3.a_2 documents their layout. */
@RunWith(RobolectricTestRunner.class)
public class SignInParcelTest {

    final Parcel parcel = Parcel.obtain();

    int sizeSlot() {
        int at = parcel.dataPosition();
        parcel.writeInt(0);
        return at;
    }

    void closeSize(int at) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(at);
        parcel.writeInt(end - at - 4);
        parcel.setDataPosition(end);
    }

    void object(Runnable fields) {
        parcel.writeInt(a_2.OBJECT_ID);
        int at = sizeSlot();
        fields.run();
        closeSize(at);
        parcel.setDataPosition(0);
    }

    void field(int number, Consumer<Parcel> payload) {
        parcel.writeInt(number);
        int at = sizeSlot();
        payload.accept(parcel);
        closeSize(at);
    }

    @Test
    public void accountFieldsComeInAnyOrderTheLastRepeatWinsAndUnknownNumbersAreSkipped() {
        object(() -> {
            field(12, p -> p.writeString("twelve"));
            field(2, p -> p.writeString("first id"));
            field(8, p -> p.writeLong(1_700_000_000_000L));
            field(99, p -> p.writeString("unknown"));
            field(6, p -> Uri.writeToParcel(p, Uri.parse("https://example.com/photo.png")));
            field(10, p -> p.writeTypedList(Arrays.asList(new Scope("email"), new Scope("profile"))));
            field(2, p -> p.writeString("last id"));
            field(1, p -> p.writeInt(3));
        });
        GoogleSignInAccount account = (GoogleSignInAccount) new SignInAccountCreator().createFromParcel(parcel);
        assertEquals(3, account.intField1);
        assertEquals("last id", account.stringField2);
        assertEquals(1_700_000_000_000L, account.longField8);
        assertEquals("https://example.com/photo.png", account.uri.toString());
        assertEquals("profile", account.scopes.get(1).C());
        assertEquals("twelve", account.stringField12);
        assertNull(account.stringField3);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
    }

    @Test
    public void optionsReadFlagsAccountAndScopesInAnyOrder() {
        object(() -> {
            field(5, p -> p.writeInt(1));
            field(3, p -> new Account("user@example.com", "com.google").writeToParcel(p, 0));
            field(2, p -> p.writeTypedList(Arrays.asList(new Scope("openid"))));
            field(10, p -> p.writeString("ten"));
            field(42, p -> p.writeLong(7L));
            field(1, p -> p.writeInt(3));
        });
        GoogleSignInOptions options = (GoogleSignInOptions) new SignInOptionsCreator().createFromParcel(parcel);
        assertEquals(3, options.intField1);
        assertEquals("openid", options.scopes.get(0).C());
        assertEquals("user@example.com", options.account.name);
        assertTrue(options.booleanField5);
        assertEquals(false, options.booleanField4);
        assertEquals("ten", options.stringField10);
        assertNull(options.extensions);
    }

    @Test
    public void aShortParcelFails() {
        // The object and its field say they are longer than what follows.
        parcel.writeInt(a_2.OBJECT_ID);
        parcel.writeInt(40);
        parcel.writeInt(2);
        parcel.writeInt(32);
        parcel.writeInt(1);
        parcel.setDataPosition(0);
        assertThrows(RuntimeException.class, () -> new SignInAccountCreator().createFromParcel(parcel));
        parcel.setDataPosition(0);
        assertThrows(RuntimeException.class, () -> new SignInOptionsCreator().createFromParcel(parcel));
    }

    @Test
    public void scopesSortByTheirNameAndOnlyScopesCompare() {
        List<Scope> scopes = new ArrayList<>(Arrays.asList(new Scope("profile"), new Scope("email"), new Scope("openid")));
        scopes.sort(new ScopeComparator());
        assertEquals("email", scopes.get(0).C());
        assertEquals("profile", scopes.get(2).C());
        assertThrows(ClassCastException.class, () -> new ScopeComparator().compare("email", new Scope("email")));
    }
}
