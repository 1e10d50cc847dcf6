/*
 * An empty marker interface; ImageScaler implements it but gains no members from it.
 */
package welroren.secsignersigg;

interface ImageOps {

}
