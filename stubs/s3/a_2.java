// Stand-in for the obfuscated number-tagged parcel field reader (s3.a_2) used by the sign-in creators.
package s3;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads objects written as number-tagged fields. Wire format (all values via Parcel.writeInt etc.):
 *
 * <pre>
 * object  := int OBJECT_ID (0x4F424A31), int objectSize, field*
 *            objectSize = bytes of all the fields, i.e. dataPosition after the last field minus
 *            dataPosition right after the objectSize int.
 * field   := int number, int size, payload
 *            size = bytes of payload, i.e. dataPosition after the payload minus dataPosition
 *            right after the size int (measure it; writeString sizes are not fixed).
 * payload by type (size 0 means "absent": null for String/Parcelable/list; int/long/boolean
 * fields need size &gt;= 4 / 8 / 4):
 *   int     : writeInt(v)                          (size 4)
 *   long    : writeLong(v)                         (size 8)
 *   boolean : writeInt(v ? 1 : 0)                  (size 4)
 *   String  : writeString(s)                       (size measured)
 *   Parcelable : p.writeToParcel(parcel, 0)        (size measured; read back with its CREATOR)
 *   list    : writeInt(count), then per element writeInt(0) for null, or writeInt(1) followed
 *             by element.writeToParcel(parcel, 0); this is exactly what
 *             Parcel.writeTypedList(list) writes   (size measured); count -1 (what
 *             writeTypedList(null) writes) also reads as null
 * </pre>
 *
 * The header int returned by {@link #A} is the field number itself ({@link #v} returns it); each
 * reader then reads the size int and leaves the position at the field's end, so payload bytes
 * beyond what a reader needs are skipped. Every read is checked against dataSize(): a short or
 * malformed parcel throws {@link ParseException} instead of yielding zeros.
 */
public final class a_2 {
   /** Id in the first int of every object header. */
   public static final int OBJECT_ID = 0x4F424A31;

   /** Thrown for any malformed or short parcel. */
   public static final class ParseException extends RuntimeException {
      private static final long serialVersionUID = 1L;

      public ParseException(final String message, final Parcel parcel) {
         super(message + " (position " + parcel.dataPosition() + ", size " + parcel.dataSize() + ")");
      }
   }

   private a_2() {
   }

   private static void need(final Parcel parcel, final int bytes) {
      if (bytes < 0 || (long) parcel.dataPosition() + bytes > parcel.dataSize()) {
         throw new ParseException("need " + bytes + " more bytes", parcel);
      }
   }

   private static int readIntChecked(final Parcel parcel) {
      need(parcel, 4);
      return parcel.readInt();
   }

   /** Reads the object header; returns the position where the object ends. */
   public static int I(final Parcel parcel) {
      final int id = readIntChecked(parcel);
      if (id != OBJECT_ID) {
         throw new ParseException("expected object header id 0x" + Integer.toHexString(OBJECT_ID)
               + ", got 0x" + Integer.toHexString(id), parcel);
      }
      final int size = readIntChecked(parcel);
      need(parcel, size);
      return parcel.dataPosition() + size;
   }

   /** Reads a field header (the field number). */
   public static int A(final Parcel parcel) {
      return readIntChecked(parcel);
   }

   /** Field number of a header. */
   public static int v(final int header) {
      return header;
   }

   /** Reads a field's size int; returns the field's end position. */
   private static int fieldEnd(final Parcel parcel) {
      final int size = readIntChecked(parcel);
      need(parcel, size);
      return parcel.dataPosition() + size;
   }

   private static void finish(final Parcel parcel, final int end) {
      if (parcel.dataPosition() > end) {
         throw new ParseException("field overran its end " + end, parcel);
      }
      parcel.setDataPosition(end);
   }

   private static void needSize(final Parcel parcel, final int end, final int bytes) {
      if (end - parcel.dataPosition() < bytes) {
         throw new ParseException("field too small, need " + bytes + " bytes", parcel);
      }
   }

   /** Skips a field. */
   public static void H(final Parcel parcel, final int header) {
      parcel.setDataPosition(fieldEnd(parcel));
   }

   public static int C(final Parcel parcel, final int header) {
      final int end = fieldEnd(parcel);
      needSize(parcel, end, 4);
      final int value = parcel.readInt();
      finish(parcel, end);
      return value;
   }

   public static long D(final Parcel parcel, final int header) {
      final int end = fieldEnd(parcel);
      needSize(parcel, end, 8);
      final long value = parcel.readLong();
      finish(parcel, end);
      return value;
   }

   public static boolean w(final Parcel parcel, final int header) {
      return C(parcel, header) != 0;
   }

   public static String p(final Parcel parcel, final int header) {
      final int end = fieldEnd(parcel);
      if (end == parcel.dataPosition()) {
         return null;
      }
      final String value = parcel.readString();
      finish(parcel, end);
      return value;
   }

   public static <T> T o(final Parcel parcel, final int header, final Parcelable.Creator<T> creator) {
      final int end = fieldEnd(parcel);
      if (end == parcel.dataPosition()) {
         return null;
      }
      final T value = creator.createFromParcel(parcel);
      finish(parcel, end);
      return value;
   }

   public static <T> ArrayList<T> t(final Parcel parcel, final int header, final Parcelable.Creator<T> creator) {
      final int end = fieldEnd(parcel);
      if (end == parcel.dataPosition()) {
         return null;
      }
      needSize(parcel, end, 4);
      final int count = parcel.readInt();
      if (count == -1) {
         finish(parcel, end);
         return null;
      }
      // Each element takes at least its 4-byte presence int, which bounds a bogus count.
      if (count < 0 || count > (end - parcel.dataPosition()) / 4) {
         throw new ParseException("bad list count " + count, parcel);
      }
      final ArrayList<T> list = new ArrayList<>(count);
      for (int i = 0; i < count; i++) {
         needSize(parcel, end, 4);
         if (parcel.readInt() == 0) {
            list.add(null);
         } else {
            list.add(creator.createFromParcel(parcel));
            if (parcel.dataPosition() > end) {
               throw new ParseException("list element overran field end " + end, parcel);
            }
         }
      }
      finish(parcel, end);
      return list;
   }

   /** Checks that the object was consumed exactly up to {@code end}. */
   public static void u(final Parcel parcel, final int end) {
      if (parcel.dataPosition() != end) {
         throw new ParseException("object should end at " + end, parcel);
      }
   }
}
