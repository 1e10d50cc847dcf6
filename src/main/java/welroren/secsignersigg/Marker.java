package welroren.secsignersigg;

/**
 * Marker interface.
 */
interface Marker
{
}
