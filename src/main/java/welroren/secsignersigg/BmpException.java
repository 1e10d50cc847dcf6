/*
 * Codec exception that BmpDecoder throws for malformed or unsupported bitmaps, with or without a
 * message.
 */
package welroren.secsignersigg;

class BmpException extends CodecException{
	public BmpException(){
		super();
	}
	
	public BmpException(String message){
		super(message);
	}
}
