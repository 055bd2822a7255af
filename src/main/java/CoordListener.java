/**
 * Callback interface told separately when a Coord's position or its appearance changes.
 */
interface CoordListener
{
    public void notifyCoordXYChanged(Object objCoord);
    public void notifyCoordLookChanged(Object objCoord);
}
