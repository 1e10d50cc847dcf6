/*
 * One-method callback interface for handing text messages to a receiver.
 */
package welroren.secsignersigg;

interface MessageSink {
    void logMessage2(String text);
}
