/*
 * Checks that checkContent accepts only a non-empty JSON array and refuses an empty array, an
 * object, HTML text and null.
 */
package xu.two.tv.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuncUtilTest {
    @Test
    public void checkContentAcceptsOnlyANonEmptyJsonArray() {
        assertTrue(FuncUtil.checkContent("[{\"tabName\":\"Video\"}]"));
        assertFalse(FuncUtil.checkContent("[]"));
        // The same tab as a bare object is refused, because parsing it as a JSONArray throws and
        // checkContent returns false.
        assertFalse(FuncUtil.checkContent("{\"tabName\":\"Video\"}"));
        assertFalse(FuncUtil.checkContent("<html>error</html>"));
        assertFalse(FuncUtil.checkContent(null));
    }
}
