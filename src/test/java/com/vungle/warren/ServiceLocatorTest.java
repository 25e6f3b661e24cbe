/*
 * Checks the SDK's ServiceLocator. A service is built on its first get and the same object comes
 * back afterwards, and isRegistered shows it. AdPresentationFactory is new on each get. A subtype
 * is served by its registered type's entry. An unregistered type throws IllegalArgumentException.
 * The locator is reset after each test so built services do not carry over.
 */
package com.vungle.warren;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vungle.warren.persistence.Repository;
import com.vungle.warren.utility.ExecutorProvider;
import com.vungle.warren.utility.SdkExecutors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // getInstance hands out a shared locator; resetting it keeps one test's services out of
        // the next.
        ServiceLocator.reset();
    }

    @Test
    public void aSingletonServiceIsBuiltOnceAndHandedBackTheSame() {
        ServiceLocator locator = ServiceLocator.getInstance(context);
        // Nothing is built before the first get.
        assertFalse(locator.isRegistered(Repository.class));

        Repository repository = locator.get(Repository.class);
        // A second getInstance call serves the same repository object.
        assertSame(repository, ServiceLocator.getInstance(context).get(Repository.class));
        assertTrue(locator.isRegistered(Repository.class));
    }

    @Test
    public void eachServiceBuildsAndOnlyThePresentationFactoryIsNewOnEveryGet() {
        ServiceLocator locator = ServiceLocator.getInstance(context);
        assertNotNull(locator.get(JobDispatcher.class));
        assertNotNull(locator.get(SessionTracker.class));
        assertNotSame(locator.get(AdPresentationFactory.class), locator.get(AdPresentationFactory.class));
        // a subtype is served by the entry of the type it was registered under
        assertSame(locator.get(ExecutorProvider.class), locator.get(SdkExecutors.class));
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownTypeIsRefused() {
        // String has no entry, so get throws the expected exception.
        ServiceLocator.getInstance(context).get(String.class);
    }
}
