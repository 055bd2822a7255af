interface CoordListener
{
    /**
     * Coord passes itself: XY after position changes, Look after appearance changes.
     */
    public void notifyCoordXYChanged(Object objCoordCollection);
    public void notifyCoordLookChanged(Object objCoordCollection);
}
