/*
 * Orders PdfSignature objects by signing date, earliest first, and places signatures with no date
 * ahead of dated ones.
 */
package welroren.secsignersigg;

import java.util.Comparator;
import java.util.Date;

class SignatureDateComparator<E> implements Comparator<E>
{
    public int compare(E o1, E o2)
    {
        if ((o1 instanceof PdfSignature) && (o2 instanceof PdfSignature))
        {
            PdfSignature sig1 = (PdfSignature) o1;
            PdfSignature sig2 = (PdfSignature) o2;
            
            Date d1 = sig1.getSigningDate();
            Date d2 = sig2.getSigningDate();
            // A null first date gives -1 even when the second date is also null, so swapping two
            // undated signatures still yields -1.
            if (d1 == null)
                return -1;
            if (d2 == null)
                return 1;
            return d1.compareTo(d2);
        }
        
        return -1;
    }

    public boolean equals(Object obj)
    {
        return false;
    }
}
