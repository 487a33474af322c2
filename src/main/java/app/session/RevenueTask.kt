/*
 * Runnable that records one purchase on the tracker's profile, then saves it.
 */
package app.session

class RevenueTask(private val tracker: SessionTracker, private val revenue: Double) :
    Runnable {
    override fun run() {
        tracker.getProfile().recordPurchase(revenue)
        tracker.saveProfile()
    }
}
