package welroren.secsignersigg;

import java.util.Random;

/**
 * Base class for random number generators derived from {@link Random}.
 *
 * @see Random
 */
abstract class RandomBase extends Random
{
   /**
    * Adds no state of its own. Seeding and number generation come from java.util.Random.
    */
   public RandomBase()
   {
   }
}
