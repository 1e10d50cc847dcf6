/*
 * Gives access to a JAR archive, a component factory and settings.
 */
package welroren.secsignersigg;

interface ReaderContext {
    JarArchive getJarUnpacker();
    ComponentFactory getCardReaderInfo();
    SecSignerSettings getConfig();
}
