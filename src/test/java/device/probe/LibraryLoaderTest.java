package device.probe;

import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LibraryLoaderTest {

    @Test
    public void aLibraryNeitherInstalledNorPackagedReachesTheCallbackAsAnError() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Throwable> error = new AtomicReference<>();
        new LibraryLoader(new LibraryNameMapper(), new DefaultLibraryExtractor())
                .load(RuntimeEnvironment.getApplication(), "nosuchprobe", null, new LoaderUtils.LoadCallback() {
                    @Override
                    public void onLoaded() {
                        done.countDown();
                    }

                    @Override
                    public void onError(Throwable t) {
                        error.set(t);
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(String.valueOf(error.get()), error.get() instanceof LoadException);
    }
}
