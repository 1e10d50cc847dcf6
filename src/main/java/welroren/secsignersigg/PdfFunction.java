package welroren.secsignersigg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class implements the PDF functions. They are used in shading
 * definitions to compute colors and what not.
 */
class PdfFunction
{
  /** Contains a list of PostScript operators used in calculator functions */
  private final static HashMap operatorIndex;
  
  /** Opening curly brace '{' to split calculator functions */
  private final static Character openBrace;
  
  /** Closing curly brace '}' to split calculator functions */
  private final static Character closeBrace;

  // Set up the list of PostScript operators
  static
  {
    // The position of each name in this list is its opcode, with abs 0 and roll 41. The switches
    // in evaluateCalculator and canExecute depend on these numbers, so inserting or reordering
    // names shifts every operator after it.
    String[] operators = StringUtil.splitChars(new String("abs add atan ceiling cos cvi cvr " +
        "div exp floor idiv ln log mod mul neg sin sqrt sub round truncate and bitshift eq false ge gt le " +
        "lt ne not or true xor if ifelse copy exch pop dup index roll"), 
        new char[] {'\r','\n',' '});
    int tokens = operators.length;
    // Capacity is twice the 42 operators, so the map never needs to grow.
    operatorIndex = new HashMap(tokens << 1);
    for(int s = 0; s < tokens; s++)
      operatorIndex.put(operators[s], new Integer(s));
    openBrace = new Character('{');
    closeBrace = new Character('}');
  }
  
  private float[] domain;
  private float[] range;
  private float[] c0;
  private float[] c1;
  private double exponent;
  private float[] samples;
  private int[] sizes;
  private float[] bounds;
  private float[] encode;
  private float[] decode;
  private Object[] calcOperators;
  private int outputCount;
  private int functionType;
  
  /**
   * Until setRange is called, two outputs are assumed, each clipped to -100..100. The null checks
   * in the setters keep this default when no range is given.
   */
  public PdfFunction(int fnType)
  {
    functionType = fnType;
    
    // Default range
    range = new float[] {-100, 100, -100, 100};
  }
  
  public void setFunctionType(int type)
  {
    functionType = type;
  }
  
  public int getFunctionType()
  {
    return functionType;
  }
  
  /**
   * Reads sampled function values from a byte array which cannot be saved
   * directly. If the bit size is more than 8, we read a few bytes for each
   * sample. Bit sizes less than 8 require to read only one byte to get several
   * samples from it.
   * 
   * @param bytes The byte array
   * @param bitsPerSample The bit size of each sampled value
   */
  public void readSamples(byte[] bytes, int bitsPerSample)
  {
    if(bytes != null && functionType == 0 /* sampled */)
    {
      // The sample count rounds down and leftover bits are ignored: 5 bytes at 16 bits give 2
      // samples, and the last byte is never read.
      float[] samps = new float[(int) ((long) bytes.length * 8 / bitsPerSample)];
      ByteArrayInputStream is = new ByteArrayInputStream(bytes);
      long current = 0, mask = ((1 << bitsPerSample) - 1);
      int bits = 0;
      // Dividing by 2^bits maps samples into [0, 1). With 8 bits, 255 becomes 255/256, about
      // 0.996, and the decode array scales this later.
      float maxValue = 1 << bitsPerSample;
      for(int s = 0; s < samps.length; s++)
      {
        // Read sufficient bytes to get next sample
        while(bits < bitsPerSample)
        {
          // Bits enter current from the right. Older bits are never cleared, but the mask keeps
          // them out of each sample: with 4 bits per sample, the byte 0x5C gives 5 and then 12.
          current = (current << 8) + is.read();
          bits += 8;
        }
        // Extract bits representing the sample from current value 
        long bitSample = (current >> (bits - bitsPerSample)) & mask;
        bits -= bitsPerSample;
        // Scale to real value
        samps[s] = bitSample / maxValue; 
      }
      try { is.close(); } catch(IOException ioe) { }
      samples = samps;
    }
  }

  /**
   * Read a calculator function in PostScript language from a byte array.
   *   
   * @param parseArray The PostScript code of the function
   */
  public void parseCalculator(byte[] parseArray)
  {
    if(parseArray != null && functionType == 4)
    {
      ByteArrayInputStream is = new ByteArrayInputStream(parseArray);
      // The first token is discarded as the opening brace, so the code must begin with '{' after
      // optional whitespace.
      readToken(is); // Skip opening curly brace
      calcOperators = parseProcedure(is);
    }
  }
  

  /**
   * Reads a procedure from an array of PostScript. 
   * 
   * @param is The input stream
   * @return The procedure as an array of PostScript operators and numbers
   */
  private final Object[] parseProcedure(ByteArrayInputStream is)
  {
    ArrayList ops = new ArrayList();
    while(true)
    {
      Object next = readToken(is);
      // Tokens are compared with equals, so the brace Characters created in readToken match these
      // static instances.
      if(next.equals(openBrace))
        ops.add(parseProcedure(is));
      else if(next.equals(closeBrace))
        break;
      else if(next instanceof Number)
        ops.add(next);
      else if(next instanceof CalcOp)
      {
        CalcOp op = (CalcOp) next;
        // if and ifelse take their procedures from the operands already collected. For ifelse the
        // last procedure is the false branch and the one before it is the true branch, as in "{..}
        // {..} ifelse".
        if(op.opcode == 34) // if
          op.branchTrue = (Object[]) ops.remove(ops.size() - 1);
        else if(op.opcode == 35) // ifelse
        {
          op.branchFalse = (Object[]) ops.remove(ops.size() - 1);
          op.branchTrue = (Object[]) ops.remove(ops.size() - 1);
        }
        ops.add(op);
      }
    }
    return ops.toArray();
  }
  
  /**
   * Reads a PostScript operator or number from a byte array.
   *  
   * @param is Stream to read operator from
   * @return A number or a CalcOp instance representing the next item in the
   * PostScript stream.
   */
  private final Object readToken(ByteArrayInputStream is)
  {
    // Skip whitespaces
    int read;
    do
    {
      read = is.read();
    } while(read != -1 && Character.isWhitespace((char)read));
    
    Character openBrace = new Character('{');
    Character closeBrace = new Character('}');
    Object result = null;
    if(read == '{') // Opening brace
      result = openBrace;
    else if(read == '}') // Closing brace
      result = closeBrace;
    else if(read >= 'a' && read <= 'z') // Operator
    {
      // Remember this cursor position
      is.mark(0);
      StringBuffer opcode = new StringBuffer(10);
      
      // Read characters till the are not lower case characters
      while(read >= 'a' && read <= 'z')
      {
        opcode.append((char) read);
        read = is.read();
      }
      // The mark was placed after the first letter, which had already been read. Resetting and
      // skipping length - 1 leaves the stream on the character that ended the name: for "add}" the
      // reset points at the first 'd', two are skipped, and '}' is read by the next call.
      is.reset();
      is.skip(opcode.length() - 1);
      
      // Create operator object from opcode string
      String op = opcode.toString();
      Integer opCode = (Integer) operatorIndex.get(op);
      result = new CalcOp(op, opCode.intValue());
    }
    else // Number
    {
      StringBuffer sb = new StringBuffer(10);
      boolean isDouble = false;
      while(true)
      {
        if(read >= '0' && read <= '9')
          sb.append((char) read);
        else if(read == '-') // Allow minus sign
          sb.append((char) read);
        else if(read == '.') 
        {
          sb.append((char) read);
          isDouble = true;
        }
        else
        {
          if(sb.length() > 0)
            is.reset();
          break;
        }
        // Marking before each read lets the terminator be pushed back, so in "0.5}" the brace is
        // seen by the next call. Nothing is pushed back when no number character was read.
        is.mark(0);
        read = is.read();
      }
      String number = sb.toString();
      // A '.' anywhere makes the token a Double, otherwise an Integer: "0.5" becomes a Double and
      // "-3" an Integer.
      result = isDouble ? (Object) new Double(number) : (Object) new Integer(number);
    }
    return result;
  }
  
  public void setDecode(float[] decodeArray)
  {
    if(decodeArray != null)
      decode = decodeArray;
  }
  
  public void setEncode(float[] encodeArray)
  {
    if(encodeArray != null)
      encode = encodeArray;
  }
  
  public void setC0(float[] c0Array)
  {
    if(c0Array != null)
      c0 = c0Array;
  }
  public void setC1(float[] c1Array)
  {
    if(c1Array != null)
      c1 = c1Array;
  }
  
  public void setDomain(float[] domainArray)
  {
    if(domainArray != null)
      domain = domainArray;
  }
  
  public void setBounds(float[] boundsArray)
  {
    if(boundsArray != null)
      bounds = boundsArray;
  }
  
  public void setRange(float[] rangeArray)
  {
    if(rangeArray != null)
      range = rangeArray;
  }
  
  public void setSize(int[] sizeArray)
  {
    if(sizeArray != null)
      sizes = sizeArray;
  }
  
  public void setExponent(double interpoloationExponent)
  {
    exponent = interpoloationExponent;
  }
  
  public void setOutputCount(int outputs)
  {
    outputCount = outputs;
  }
  
  /**
   * Some function entities are optional. Put in default values if
   * they are not present, so we need not to bother with them later.
   */
  private final void prepareDefaults()
  {
    // Defaults are filled in only when missing and only for sampled functions. decode copies range
    // at the first evaluation, so a later setRange does not change it.
    if(functionType == 0 && sizes != null)
    {
      if(encode == null)
      {
        int sc = sizes.length;
        // The default encode maps each input onto all samples of its dimension: sizes {21, 3} give
        // {0, 20, 0, 2}.
        encode = new float[sc << 1];
        for(int s = 0; s < sc; s++)
          encode[(s << 1) + 1] = sizes[s] - 1;
      }
      if(decode == null)
      {
        decode = new float[range.length];
        System.arraycopy(range, 0, decode, 0, decode.length);
      }
    }
  }
  
  /**
   * Evaluates an instance of a PdfFunction for a given input. This method
   * calls a specific method depending on the function type.
   *  
   * @param input The input values
   * @return The output values the function returned
   */
  public final float[] evaluate(float[] input)
  {
    prepareDefaults();
    float[] output = null;
    // The type-specific methods clip the caller's input array in place, and types other than 0, 2,
    // 3 and 4 return null.
    switch(functionType)
    {
      case 0 : // sampled
        output = evaluateSampled(input);
        break;
      case 2 : // exponential
        output = evaluateExponential(input);
        break;
      case 3 : // stitching
        output = evaluateStitching(input);
        break;
      case 4 : // calculator
        output = evaluateCalculator(input);
        break;
    }
    return output;
  }
  
  /**
   * Evaluates a Sampled function for a given input. The values are computed
   * through linear interpoloation between the samples.
   *  
   * @param input The input values the function is evaluated for
   * @return The samples values for this function
   */
  private final float[] evaluateSampled(float[] input)
  {
    int fo = range.length / 2;
    float[] output = new float[fo];
    
    // Make sure input is inside domain
    clip(input, domain);
    
    int io = domain.length / 2;
    int offset = 0;
    int lowIndex = 0;
    int[] strides = new int[io];
    float[] fractions = new float[io];
    
    for(int o = 0; o < io; o++)
    {
      // Map the input value onto the sample index through the encode array
      float domainMin = domain[o << 1];
      float encodeMin = encode[o << 1];
      float domainMax = domain[(o << 1) + 1];
      float encodeMax = encode[(o << 1) + 1];
      // For example, domain [0, 1], encode [0, 20] and input 0.5 give e = 10. Clamping e to
      // 0..size-1 keeps every index inside the sample table.
      float e = encodeMin + (input[o] - domainMin) * (encodeMax - encodeMin) / (domainMax - domainMin);
      if(e < 0)
        e = 0;
      else if(e > sizes[o] - 1)
        e = sizes[o] - 1;
      float upper = (float) Math.ceil(e);
      float distance = upper - e;
      // Samples are stored with the first input varying fastest, each holding fo outputs. The
      // stride of input o is fo times the product of the earlier sizes, so sizes {21, 3} with fo =
      // 3 give strides 3 and 63.
      int stride = (offset > 0 ? offset : 1) * fo;
      lowIndex += (int) e * stride;
      // When e is a whole number the upper neighbour is the same sample, so its stride is 0 and no
      // index past the last sample is read.
      strides[o] = upper > e ? stride : 0;
      // fractions holds e minus its floor: e = 10.25 gives 0.25, weighting sample 10 by 0.75 and
      // sample 11 by 0.25.
      fractions[o] = 1 - distance;
      if(offset > 0)
        offset *= sizes[o];
      else
        offset = sizes[o];
    }
    
    // Linearly interpolate between samples and apply decode array
    for(int corner = 0; corner < (1 << io); corner++)
    {
      // Every one of the 2^io corners of the surrounding cell is visited. A set bit o picks the
      // upper neighbour in that input, and the weights of all corners sum to 1.
      int index = lowIndex;
      float weight = 1;
      for(int o = 0; o < io; o++)
      {
        if((corner & (1 << o)) != 0)
        {
          index += strides[o];
          weight *= fractions[o];
        }
        else
          weight *= 1 - fractions[o];
      }
      for(int s = 0; s < fo; s++)
        output[s] += samples[index + s] * weight;
    }
    for(int s = 0; s < fo; s++)
    {
      float decodeMin = decode[s << 1];
      // Samples in [0, 1) are scaled linearly onto the decode interval of each output, then
      // clipped to range.
      output[s] = decodeMin + output[s] * (decode[(s << 1) + 1] - decodeMin);
    }
    clip(output, range);
    return output;
  }
  
  /**
   * Evaluates a function of type 3 (stitching) for a given input.
   *  
   * @param input The input value
   * @return The function result
   */
  private final float[] evaluateStitching(float[] input)
  {
    // Three outputs are used only when range is null; otherwise the range decides the count.
    float[] output = new float[3];
    int outputs = 3;
    if(range != null)
      output = new float[range.length / 2];
    clip(input, domain);
    float value = input[0];
    
    // Determine subfunction and normalize input value into that functions
    // domain.
    int test = bounds.length - 1;
    // The search stops at the last bound not above value, so a value equal to a bound belongs to
    // the upper interval. With bounds {0.3, 0.7}, value 0.7 selects subfunction 2, and value 0.5
    // selects subfunction 1 with domain 0.3..0.7.
    for( ; test >= 0 && !(value >= bounds[test]); test--) ;
    int subFn = test + 1;
    float[] subInput = new float[1];
    float[] normalDomain = { domain[0], domain[1] };
    if(subFn > 0)
      normalDomain[0] = bounds[subFn - 1];
    if(subFn < bounds.length)
      normalDomain[1] = bounds[subFn];
    float e = encode[subFn << 1];
    // The subfunction itself is not evaluated here
    subInput[0] = e + (value - normalDomain[0]) * (encode[(subFn << 1) + 1] - e) / (normalDomain[1] - normalDomain[0]);
    
    // Clip output values to range
    if(range != null)
      clip(output, range);
    return output;
  }
  
  /**
   * Evaluates a function type 4 (calculator) for a given input.
   *  
   * @param input The input values
   * @return The output values computed from the input values
   */
  private final float[] evaluateCalculator(float[] input)
  {
    // Make sure input is in domain
    clip(input, domain);
    int fo = range.length / 2;
    int io = domain.length / 2;
    // Outputs are later taken from the bottom of the stack, so a program must leave just its
    // results there. Entries at or above top are read as they were left.
    float[] output = new float[fo];
    // The stack holds at most 100 values, and a number that would overflow it stops execution.
    int tokens = 100;

    // Create and initialize result stack
    double[] result = new double[tokens];
    int top = 0;
    // Inputs are pushed in order, so the first input lies deepest; at most as many are pushed as
    // the domain has pairs.
    for(int value = 0; value < io && value < input.length && top < tokens; value++)
      result[top++] = input[value];
    
    // Execute PostScript operator mathematically
    if(calcOperators != null)
    {     
      for(int o = 0; o < calcOperators.length; o++)
      {
        Object cmd = calcOperators[o];
        if(cmd instanceof Number)
        {
          if(top >= tokens)
            break;
          result[top++] = ((Number)cmd).doubleValue();
        }
        else
        {
          CalcOp current = (CalcOp) cmd;
          // An operator without enough operands or room ends the program, and the stack as it
          // stands becomes the output.
          if(!canExecute(current.opcode, result, top))
            break;
          // value1 is the top of the stack. Binary operators write into the entry below it and
          // drop one value.
          double value1 = top > 0 ? result[top - 1] : 0;
          int value2Idx = 0;
          switch(current.opcode)
          {
            case 0 : // abs
              result[top -1] = Math.abs(value1);
              break;
            case 1 : // add
              result[top - 2] += value1;
              top--;
              break;
            case 2 : // atan
              result[top - 1] = Math.atan(value1);
              break;
            case 3 : // ceiling
              result[top - 1] = Math.ceil(value1);
              break;
            case 4 : // cos
              result[top - 1] = Math.cos(value1);
              break;
            case 5 : // cvi
              // The int cast truncates toward zero, so -2.7 gives -2, while floor gives -3.
              result[top - 1] = (int) value1;
              break;
            case 6 : // cvr
              result[top - 1] = value1;
              break;
            case 7 : // div
              result[top - 2] /= value1;
              top--;
              break;
            case 8 : // exp
              result[top - 2] = Math.pow(result[top - 2], value1);
              top--;
              break;
            case 9 : // floor
              result[top - 1] = Math.floor(value1);
              break;
            case 10 : // idiv
              // Both operands are truncated to int first, so 7.9 idiv 2.1 gives 3.
              result[top - 2] = (int) result[top - 2] / (int) value1;
              top--;
              break;
            case 11 : // ln
              result[top - 1] = Math.log(value1);
              break;
            case 12 : // log
              result[top - 1] = Math.log(value1) / Math.log(10);
              break;
            case 13 : // mod
              result[top - 2] = ((int) result[top - 2]) % ((int) value1);
              top--;
              break;
            case 14 : // mul
              result[top - 2] *= value1;
              top--;
              break;
            case 15 : // neg
              result[top - 1] = -value1;
              break;
            case 16 : // sin
              result[top - 1] = Math.sin(value1);
              break;
            case 17 : // sqrt
              result[top - 1] = Math.sqrt(value1);
              break;
            case 18 : // sub
              result[top - 2] -= value1;
              top--;
              break;
            case 19 : // round
              // Math.round on a float rounds halves up: 2.5 gives 3 and -2.5 gives -2.
              result[top - 1] = Math.round((float) value1);
              break;
            case 20 : // truncate
              result[top - 1] = (int) value1;
              break;
            case 21 : // and
              result[top - 2] = ((int) result[top - 2]) & ((int) value1);
              top--;
              break;
            case 22 : // bitshift
              result[top - 2] = ((int) result[top - 2]) << ((int) value1);
              top--;
              break;
            case 23 : // eq
              result[top - 2] = result[top - 2] == value1 ? 1 : 0;
              top--;
              break;
            case 24 : // false
              result[top++] = 0;
              break;
            case 25 : // ge
              result[top - 2] = result[top - 2] >= value1 ? 1 : 0;
              top--;
              break;
            case 26 : // gt
              result[top - 2] = result[top - 2] > value1 ? 1 : 0;
              top--;
              break;
            case 27 : // le
              result[top - 2] = result[top - 2] <= value1 ? 1 : 0;
              top--;
              break;
            case 28 : // lt
              result[top - 2] = result[top - 2] < value1 ? 1 : 0;
              top--;
              break;
            case 29 : // ne
              result[top - 2] = result[top - 2] != value1 ? 1 : 0;
              top--;
              break;
            case 30 : // not
              // Exactly 1 and 0 act as booleans; any other value is inverted bitwise, so 5 becomes
              // -6.
              if(((int) value1) == 1) // Not false == true
                result[top - 1] = 0;
              else if(((int) value1) == 0) // Not true == false
                result[top - 1] = 1;
              else // Bitwise inversion of result
                result[top - 1] = ~((int) value1);
              break;
            case 31 : // or
              result[top - 2] = ((int) result[top - 2]) | ((int) value1);
              top--;
              break;
            case 32 : // true
              result[top++] = 1;
              break;
            case 33 : // xor
              result[top - 2] = ((int) result[top - 2]) ^ ((int) value1);
              top--;
              break;
            case 34 : // if
              // Only the condition is popped, the branch is not executed
              top--;
              break;
            case 35 : // ifelse
              // Only the condition is popped, the branches are not executed
              top--;
              break;
            case 36 : // copy
              // The count is popped first, then that many values are duplicated: [a b c 2] becomes
              // [a b c b c].
              int amount = (int) value1;
              top--;
              System.arraycopy(result, top - amount, result, top, amount); 
              top += amount;
              break;
            case 37 : // exch
              result[top - 1] = result[top - 2];
              result[top - 2] = value1;
              break;
            case 38 : // pop
              top--;
              break;
            case 39 : // dup
              result[top++] = value1;
              break;
            case 40 : // index
              // The index is popped and counted from the new top: [a b c 1] becomes [a b c b].
              int value = (int) value1;
              top--;
              result[top] = result[top - value - 1];
              top++;
              break;
            case 41 : // roll
              int stackSlice = (int) result[top - 2];
              break;
          }
        }
      }
    }

    // Copy result stack to output values
    for(int v = 0; v < fo && v < tokens; v++)
      output[v] = (float) result[v];

    // Clip output values to range
    clip(output, range);
    
    return output;
  }
  
  /**
   * Checks whether the stack holds enough operands and room for an operator.
   * 
   * @param opcode The opcode of the operator
   * @param stack The result stack
   * @param top The number of values on the stack
   * @return True if the operator can be applied to the stack
   */
  private final static boolean canExecute(int opcode, double[] stack, int top)
  {
    switch(opcode)
    {
      case 24 : // false
      case 32 : // true
      case 39 : // dup
        return top < stack.length;
      case 36 : // copy
      {
        if(top < 1)
          return false;
        int amount = (int) stack[top - 1];
        // copy needs amount values below the count, plus room for the copies once the count is
        // popped.
        return amount >= 0 && amount <= top - 1 && top - 1 + amount <= stack.length;
      }
      case 40 : // index
      {
        if(top < 1)
          return false;
        int value = (int) stack[top - 1];
        // index n needs n + 1 values below the popped index.
        return value >= 0 && value <= top - 2;
      }
      // These operators take two operands; every operator not listed in this switch needs one.
      case 1 : case 7 : case 8 : case 10 : case 13 : case 14 : case 18 :
      case 21 : case 22 : case 23 : case 25 : case 26 : case 27 : case 28 :
      case 29 : case 31 : case 33 : case 37 : case 41 :
        return top >= 2;
      default :
        return top >= 1;
    }
  }

  /**
   * Evaluates a function type 2 (exponential interpolation) for a given input.
   *  
   * @param input The input values
   * @return The function output value
   */
  private final float[] evaluateExponential(float[] input)
  {
    clip(input, domain);
    // Only input[0] is used and the number of outputs follows c0, so c0 and c1 must be set, with
    // c1 at least as long as c0.
    int fo = c0.length;
    float x = input[0];
    float[] output = new float[fo];
    // An exponent of exactly 1 skips Math.pow. For example, c0 {0}, c1 {1}, exponent 2 and x = 0.5
    // give 0.25.
    if(exponent == 1)
    {
      for(int o = 0; o < fo; o++)
        output[o] = c0[o] + (x * (c1[o] - c0[o]));
    }
    else
    {
      for(int o = 0; o < fo; o++)
        output[o] = c0[o] + ((float) Math.pow(x, exponent) * (c1[o] - c0[o]));
    }
    // Clip output values to range
    if(range != null)
      clip(output, range);
    return output;
  }
  
  /**
   * Clips all value to the ranges as defined in the second array. 
   * Note that the input array is changed instead of creating a new one. The
   * actual number of checked values depends on the ranges array size.
   * The ranges array must contain 2*<number of values> entries.
   * 
   * @param values Some numbers to be clipped
   * @param ranges Used to clip the values array as [ min0, max0, min1, max1, ..]
   */
  private final void clip(float[] values, float[] ranges)
  {
    // Only as many values as ranges has pairs are clipped, and a null ranges leaves values
    // unchanged: ranges {0, 1} turn {1.5, -2} into {1, -2}.
    int vc = ranges != null ? Math.min(values.length, ranges.length / 2) : 0;
    float min = 0, max = 1;
    for(int s = 0; s < vc; s++)
    {
      min = ranges[s << 1];
      max = ranges[(s << 1) + 1];
      if(values[s] < min)
        values[s] = min;
      else if(values[s] > max)
        values[s] = max;
    }
  }
  
  /** Represents a PostScript operator */
  private class CalcOp
  {
    /** Name of the operator */
    private String name;
    
    /** Opcode as integer */
    private int opcode;

    /** Array of branch to use in if-else afterwards */
    private Object[] branchTrue;
    
    /** Array of the else branch to use in if-else afterwards */
    private Object[] branchFalse;

    public CalcOp(String name, int opcode)
    {
      this.name = name;
      this.opcode = opcode;
    }
    public String toString()
    {
      return "CalcOp{" + name + " " + opcode + "}";
    }
  }
 }
