/**
 * Callback through which a distance collection tells a listener that its elements changed.
 */
interface DistanceCollectionListener
{
	void notifyDistanceCollectionChanged(Object objSource);
}
