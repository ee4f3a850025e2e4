/*
 * Paid ids live in one synchronized static set, kept until setPaidForTest removes them.
 */
package billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's in-app billing service, which is not rebuilt here. It answers that
 * no product is paid. Only a test's own call to setPaidForTest marks one as paid.
 */
public final class StoreBilling {

    private static final Set<String> paid = new HashSet<String>();

    private StoreBilling() {
    }

    public static synchronized boolean isPaid(String productId) {
        return paid.contains(productId);
    }

    /** For tests only. */
    public static synchronized void setPaidForTest(String productId, boolean isPaid) {
        if (isPaid) {
            paid.add(productId);
        } else {
            paid.remove(productId);
        }
    }
}
