/*
 * Four failure categories; each constant's toString returns text identical to its declared name,
 * so printing a constant gives the same as name().
 */
package welroren.secsignersigg;

enum ErrorType
{
  Rejected {
    @Override
    public String toString() { return "Rejected"; }
  }, 
  

  InvalidData {
    @Override
    public String toString() { return "InvalidData"; }
  }, 
  

  ProcessingError {
    @Override
    public String toString() { return "ProcessingError"; }
  }, 
  

  Other {
    @Override
    public String toString() { return "Other"; }
  };
}
