/**
 * Callback interface notified whenever a CoordCollection or one of its points changes.
 */
interface CoordCollectionListener
{
    public void notifyCoordCollectionChanged(Object objCoordCollection);
}
