package com.nordelia.pitch;

public final class PitchTracker {

  private SampledSeries source=null;

  private int[] peakIndices=null;

  private double[] peakPositions=null;

  private double[] peakValues=null;

  private int peakCount=0;

  private static int defaultCount=2;

  public static int getDefaultCount() { return PitchTracker.defaultCount; }

  public static boolean setDefaultCount(int value) {
    if (value<0) return false;
    PitchTracker.defaultCount=value; return true;
  }

  private int frameSize=0;

  private int capacity=0;

  public final int getCapacity() { return this.capacity; }

  // Sorted (descending by value)

  private double[] topPositions=null;

  private double[] topValues=null;

  /**
   * The peak arrays hold frameSize/2+1 entries. detectPeaks writes one entry per recorded maximum,
   * with no bound check.
   */
  private PitchTracker(int size, int count) {
    this.frameSize=size;
    this.peakIndices=new int[this.frameSize/2+1];
    this.peakPositions=new double[this.frameSize/2+1];
    this.peakValues=new double[this.frameSize/2+1];
    this.peakCount=0;
    this.capacity=count;
    this.topPositions=new double[this.capacity];
    this.topValues=new double[this.capacity];
    for (int i=0;i<this.capacity;i++) {
      this.topPositions[i]=0.0;
      this.topValues[i]=0.0;
    }
  } //PitchTracker constructor

  /**
   * The tracker is reused only if its frame size covers size and its capacity still equals
   * defaultCount. So a change to defaultCount takes effect on the next call.
   */
  public static PitchTracker getOrCreate(int size, PitchTracker tracker) {
    if (tracker!=null) {
      if (tracker.frameSize>=size &&
          PitchTracker.defaultCount==tracker.capacity)
        return tracker;
    } // tracker exists
    return new PitchTracker(size,PitchTracker.defaultCount);
  } // getOrCreate static method

  /**
   * This raises the peak threshold by bandwidthFactor until the mean peak spacing exceeds lowFreq.
   * The spacing is the last peak position over count-1, e.g. 5 peaks with the last at 800 Hz give
   * 200 Hz. On overshoot, the threshold whose spacing lay closer to lowFreq wins. A
   * bandwidthFactor of 0 means a single pass.
   */
  public final void analyze(SampledSeries source) {
    this.source=source;

    // Separate peaks with threshold based on desired minimum frequency

    int count=0;
    final double lowFreq=PitchSettings.getLowFrequency();
    double threshold=PitchTracker.thresholdRatio;
    double lastAvgFreq=0.0;
    double bestThreshold=-1.0;
    for(;;) {
      count=this.detectPeaks(threshold);
      if (PitchTracker.bandwidthFactor<=0.0) break;
      // Fewer than two peaks give no spacing, so fall back to the last threshold that gave one.
      if (count<2) {
        if (bestThreshold>0.0) {
          this.detectPeaks(bestThreshold);
        }
        break;
      } // count < 2
      final double avgFreq=this.source.indexToValue(this.peakIndices[
        this.peakCount-1])/(count-1);
      if (avgFreq>lowFreq) {
        if (bestThreshold>0.0) {
          if (avgFreq-lowFreq>lowFreq-lastAvgFreq) {
            // Previous threshold came closer to the minimum frequency
            this.detectPeaks(bestThreshold);
          }
        }
        break;
      } // avgFreq>lowFreq
      lastAvgFreq=avgFreq;
      bestThreshold=threshold;
      threshold*=PitchTracker.bandwidthFactor;
    } // forever

    // Simple parabolic interpolation of peaks to resolve true peak values

    final double sampleStep=this.source.getStep();
    final double sampleMin=this.source.getMin();
    final double[] samples=this.source.getSamples();
    double prevValue=0.0,nextValue=0.0,value=0.0;
    double slope=0.0,offset=0.0;
    double peak=0.0;
    int peakPos=0;
    int i=0;

    // Negative infinity marks empty slots, so any peak ranks above them. getPeakPosition reports
    // such slots as 0.
    for (i=0;i<this.capacity;i++) this.topValues[i]=Double.NEGATIVE_INFINITY;

    for (i=0;i<this.peakCount;i++) {
      peakPos=this.peakIndices[i];
      if (peakPos==0||peakPos==samples.length-1) {
        peak=this.source.indexToValue(peakPos);
        value=this.peakValues[i];
      } else {
        prevValue=samples[peakPos-1];
        nextValue=samples[peakPos+1];
        value=samples[peakPos];
        // This fits a parabola through three samples. For example prev=1, value=3, next=2 gives
        // slope 1.5 and an offset of 1/6 step, with height 3+1.5/36=3.0417.
        slope=(value-prevValue+value-nextValue)/2;
        offset=(nextValue-prevValue)/(4*slope);
        peak=this.source.indexToValue(peakPos)+offset*sampleStep;
        value=samples[peakPos]+slope*offset*offset;
      } // interior

      this.peakPositions[i]=peak;
      // Heights are measured from the series minimum.
      this.peakValues[i]=value-sampleMin;

      // Sort this peak into list of a few most prominent ones

      for (int j=0;j<this.capacity;j++) {
        // This is an insertion into a list kept in descending order. A tie does not displace an
        // earlier entry.
        if (value-sampleMin>this.topValues[j]) {
          // This peak exceeds at least one peak in list, so shift and insert
          for (int k=this.capacity-1;k>j;k--) {
            this.topPositions[k]=this.topPositions[k-1];
            this.topValues[k]=this.topValues[k-1];
          }
          this.topPositions[j]=peak;
          this.topValues[j]=value-sampleMin;
          break;
        } // this peak stronger than j-th peak
      } // for j
    } // for i
  } // analyze

  /**
   * Hysteresis peak picker. A maximum is recorded only once the signal drops more than threshold
   * below it. A final maximum with no such drop is never recorded. Peak indices come out in
   * ascending order.
   */
  private int detectPeaks(double threshold) {
    final double[] samples=this.source.getSamples();
    final int n=samples.length;
    int state=0; // 0=start,1=up,-1=down
    int lastIndex=0;
    double lastSample=samples[0];
    double firstSample=lastSample;
    double currSample=0.0;
    this.peakCount=0;
    for(int i=1;i<n;i++) {
      currSample=samples[i];
      if (state==0) {
        if (currSample>lastSample+threshold) {
          // Transition from start to up
          state=1;
          lastSample=currSample;
          lastIndex=i;
        }
        else if (currSample<lastSample-threshold) {
          // Transition from start to down
          state=-1;
          lastSample=currSample;
          lastIndex=i;
        }
      } // state==0
      else if (state==1) {
        if (currSample>lastSample) {
          // From up, keep rising to upper peak
          lastSample=currSample;
          lastIndex=i;
        }
        else if (currSample<lastSample-threshold) {
          // Transition from up to down, save last as real peak
          this.peakIndices[this.peakCount]=lastIndex;
          this.peakValues[this.peakCount]=samples[lastIndex];
          ++this.peakCount;
          // and start down to next peak
          state=-1;
          lastSample=currSample;
          lastIndex=i;
        }
      } // state==1
      else if (state==-1) {
        if (currSample>lastSample+threshold) {
          // Transition from down to up
          state=1;
          lastSample=currSample;
          lastIndex=i;
        }
        else if (currSample<lastSample) {
          // From down, keep falling to trough
          lastSample=currSample;
          lastIndex=i;
        }
      } // state==-1
    } // for i
    return this.peakCount;
  } // detectPeaks


  // Adjustable

  private static double bandwidthFactor=Math.sqrt(2.0);

  public static double getBandwidthFactor() { return PitchTracker.bandwidthFactor; }

  /**
   * Zero disables the threshold search in analyze. Other values must exceed 1, or the threshold
   * would never grow.
   */
  public static boolean setBandwidthFactor(double value) {
    if (value<0||value>0&&value<=1) return false;
    PitchTracker.bandwidthFactor=value; return true;
  }

  private static double thresholdRatio=0.5;

  public static double getThresholdRatio() { return PitchTracker.thresholdRatio; }

  public static boolean setThresholdRatio(double value) {
    PitchTracker.thresholdRatio=value; return true;
  }

  /**
   * which must be below capacity.
   */
  public final double getPeakPosition(int which) {
    if (this.topValues[which]>Double.NEGATIVE_INFINITY) {
      return this.topPositions[which];
    }
    return 0.0;
  } // getPeakPosition

  /**
   * This scans indices from round(low) up to, but not including, round(high), clamped to the
   * array. An empty range yields index i0 with negative infinity strength.
   */
  public static PeakCandidate findPeak(
    SampledSeries series, double low, double high
  ) {
    final double[] samples=series.getSamples();
    final int i0=Math.max(series.roundToIndex(low),0);
    final int i1=Math.min(series.roundToIndex(high),samples.length);
    int index=i0;
    double maxVal=Double.NEGATIVE_INFINITY;

    for (int i=i0;i<i1;i++) {
      if (samples[i]>maxVal) { maxVal=samples[i]; index=i; }
    } // for i

    return new PeakCandidate(
      series.indexToValue(index),maxVal-series.getMin()
    );
  } // findPeak

  private static double sigma=0.5;

  private static double alpha=0.0; // Exponent of position dividing each peak amplitude (0, 0.5 or 1.0)

  private Accumulator high=new Accumulator();

  private Accumulator low=new Accumulator();

  /**
   * This scores delay as a harmonic spacing of the peaks from analyze, which must have run first.
   * reference is the mean compatibility of a peak placed uniformly within half a delay, so
   * randomly placed peaks add about zero. For example, sigma 0.5, delay 200 and step 1 give
   * variance 50 and reference ≈ 0.106.
   */
  public final double computeClarity(double delay) {

    // Non-positive delays are rejected before they divide anything.
    if (delay<=0.0) return 0.0;

    // Numerator, summation over similar amplitude peaks approximated by correlation

    int i=0;
    final double variance=PitchTracker.sigma*PitchTracker.sigma*delay*this.source.getStep();
    final double normalizer=Math.sqrt(variance)*2.0/delay;
    this.high.reset();
    this.high.reference=normalizer*Math.atan(1.0/normalizer); // Maximum possible
    for (i=0;i<this.peakCount;i++) {
      final double position=this.peakPositions[i];
      // Period is the nearest harmonic number. Peaks below delay/2 round to 0 and are ignored.
      final double period=Math.floor(position/delay+0.5);
      if (period>0.0) {
        final double error=position-period*delay;
        final double compatibility=1.0/(1.0+error*error/variance);
        double amplitude=this.peakValues[i];
        if (PitchTracker.alpha==1.0) amplitude/=position;
        else if (PitchTracker.alpha==0.5) amplitude/=Math.sqrt(position);
        this.high.total+=amplitude*(compatibility-this.high.reference);
      } // period>0
    } // for each detected peak

    // Denominator, only the best peak of each period counts

    double currentPeriod=0.0;
    double bestScore=Double.NEGATIVE_INFINITY;
    double bestCompatibility=0.0;
    double bestAmplitude=0.0;
    this.low.reset();
    this.low.reference=normalizer*Math.atan(1.0/normalizer); // Maximum possible
    // The loop relies on ascending peak positions so that each harmonic number forms one
    // contiguous run.
    for (i=0;i<this.peakCount+1;i++) { // One past the end to finish the last period
      double position=0.0;
      double amplitude=0.0;
      double period=0.0;
      if (i<this.peakCount) {
        position=this.peakPositions[i];
        period=Math.floor(position/delay+0.5);
        amplitude=this.peakValues[i];
        if (PitchTracker.alpha==1.0) amplitude/=position;
        else if (PitchTracker.alpha==0.5) amplitude/=Math.sqrt(position);
        if (amplitude>this.low.maxWeight) this.low.maxWeight=amplitude;
        this.low.weightedSum+=amplitude*position;
        this.low.weightSum+=amplitude;
      } // not last

      if (period!=currentPeriod) {
        // Finish last period and start a new one
        if (currentPeriod!=0.0) {
          this.low.total+=bestAmplitude*(bestCompatibility-this.low.reference);
        }
        currentPeriod=period;
        bestScore=-Double.MAX_VALUE;
      } // new period

      if (period>0.0) {
        final double error=position-period*delay;
        final double compatibility=1.0/(1.0+error*error/variance);
        final double score=amplitude*(compatibility-this.low.reference);
        if (score>bestScore) {
          bestScore=score;
          bestCompatibility=compatibility;
          bestAmplitude=amplitude;
        }
      } // period>0
    } // for each peak

    // With no weight, the strength below would divide by zero.
    if (this.low.weightSum==0.0) return 0.0;

    // This is twice the mean harmonic number times the strongest weight. For example, mean
    // position 600, delay 200 and max weight 5 give 30.
    double strength=2.0*this.low.weightedSum/this.low.weightSum/delay*this.low.maxWeight;

    // Dividing by 1-reference makes a peak exactly on a multiple count with its full amplitude.
    return (this.high.total/(1.0-this.high.reference))
      *(this.low.total/strength/(1.0-this.low.reference));
  } // computeClarity

} // PitchTracker class
