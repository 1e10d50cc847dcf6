/*
 * Holds a start and end offset, both -1 until set; length returns end minus start narrowed to int,
 * so an unset pair gives 0.
 */
package welroren.secsignersigg;

class LazyStreamRef {

    private long start;
    private long end;

    public LazyStreamRef() {
        this.start = -1;
        this.end   = -1;
    }

    public LazyStreamRef(long start, long end) {
        this.start = start;
        this.end   = end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getStart() {
        return start;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getEnd() {
        return end;
    }

    public int length() {
        return (int)(end - start);
    }

}
