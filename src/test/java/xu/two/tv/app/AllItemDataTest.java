/*
 * Round-trips an AllItemData through a Parcel and checks that every public String field comes back
 * equal, nulls included.
 */
package xu.two.tv.app;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllItemDataTest {
    @Test
    public void parcelRoundTripKeepsEveryFieldAndNulls() throws Exception {
        AllItemData in = new AllItemData();
        // Setting each public String field to its own name plus "-value" gives each field a
        // distinct value, so a skipped or swapped field in the parcel order fails the comparison.
        for (Field field : AllItemData.class.getFields()) {
            if (field.getType() == String.class) {
                field.set(in, field.getName() + "-value");
            }
        }
        // Two fields are nulled to check that null comes back as null and not as empty text.
        in.label = null;
        in.imgurl = null;

        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        // Reading must start from position 0, because writing leaves the position at the end of
        // the data.
        parcel.setDataPosition(0);
        AllItemData out = AllItemData.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        for (Field field : AllItemData.class.getFields()) {
            if (field.getType() == String.class) {
                assertEquals(field.getName(), field.get(in), field.get(out));
            }
        }
    }
}
