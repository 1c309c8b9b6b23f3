/*
 * Runs asset extraction against the Robolectric application and expects the result 255, which the
 * test treats as failure.
 */
package ms.bd.asset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AssetExtractorTest {
    @Test
    public void withoutItsProtectedAssetNameTheExtractorReportsFailure() {
        assertEquals(255, AssetExtractor.extractAsset(RuntimeEnvironment.getApplication()));
    }
}
