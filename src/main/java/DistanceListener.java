/**
 * Callbacks through which a distance element reports a change; DistanceCollection treats both
 * kinds alike.
 */
interface DistanceListener
{
	void notifyDistanceChanged(Object objSource);
	void notifyDistanceLookChanged(Object objSource);
}
