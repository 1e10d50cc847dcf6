package welroren.secsignersigg;

/**
 * A type of the sign units (SignUnit implements it); no caller uses its members through it.
 */
interface SignUnitApi {
}
