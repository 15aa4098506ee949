package app.model;

/**
 * Tracks progress against a max of 1, with a per-step length derived from a step count.
 */
public class ProgressBarModel {
    private float max=1;
    protected float progress=0;

    private float unitLength;
    /**
     * Each step is 1/count of the max, so count 4 gives 0.25; count 0 gives 0 instead of infinity.
     */
    public ProgressBarModel(int count){
        if(count==0){
            unitLength=0;
        }else{
            unitLength =(float)1 / count;
        }
    }
    public float getMax() {
        return max;
    }



    public float getProgess() {
        return progress;
    }

    public float getUnitLength() {
        return unitLength;
    }
}
