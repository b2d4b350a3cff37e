/*
 * Estimates one pitch from a spectrum with a PitchTracker, using one of several static search
 * modes, and keeps the winning frequency as a MIDI note together with a score. Exhaustive mode
 * starts from the histogram's peak frequency. Inclusive mode tests each strong tracker peak and
 * its integer divisions. Peak mode takes the spectrum maximum in band. The first two modes refine
 * candidates with goldenSearch, which brackets a clarity maximum, narrows it by golden-section
 * steps and finishes with a parabola. Mode None only shows through isActive.
 */
package com.nordelia.pitch;

/**
 * pitch stays -1 when none is found. Otherwise it is a MIDI note number.
 */
public final class PitchSearch {

  private double pitch=-1.0;

  public final double getPitch() { return this.pitch; }

  private double score=Double.NEGATIVE_INFINITY;

  public final double getScore() { return this.score; }

  private PitchTracker tracker=null;

  /**
   * A divided-down candidate is refined only when its raw clarity beats this fraction of the best
   * score so far. Because score starts at negative infinity, the first candidate in band is
   * compared against negative infinity.
   */
  private static double strengthRatio=0.9;

  public static double getStrengthRatio() { return PitchSearch.strengthRatio;  }

  public static boolean setStrengthRatio(double value) {
    if (value<0.0) return false;
    if (value>1.0) return false;
    PitchSearch.strengthRatio=value;
    return true;
  }

  public PitchSearch(
  		SampledSeries spectrum, PitchTracker tracker, Histogram histogram
  ) {
    PeakCandidate peak=null;
    double value=0.0;
    double refined=0.0;
    double strength=0.0;

    this.tracker=tracker;

    if (PitchSearch.mode==0) {

      // Exhaustive comparison

      this.tracker.analyze(spectrum);
      histogram.fill(this.tracker);
      value=histogram.getPeakFreq();
      if (value>0.0) {
        value=goldenSearch(value);
        this.score=this.tracker.computeClarity(value);
      } // peak found
    }

    else if (PitchSearch.mode==1) {

      // Inclusive comparison

      final double lowFreq=PitchSettings.getLowFrequency();
      final double highFreq=PitchSettings.getHighFrequency();
      double scaledFreq=0.0;
      this.tracker.analyze(spectrum);
      for (int i=0;i<this.tracker.getCapacity();i++) {
        final double peakFreq=this.tracker.getPeakPosition(i);
        if (peakFreq>0.0) {
          // Each peak is tried as the j-th harmonic. With a peak at 880 Hz and a low limit of
          // 174.6 Hz, j runs from 1 to 5 (880/5 = 176) and stops at j=6 (146.7).
          for (int j=1;;j++) {
            scaledFreq=peakFreq/j;
            if (scaledFreq<lowFreq) break;
            if (scaledFreq<=highFreq) {
              strength=this.tracker.computeClarity(scaledFreq);
              if (strength>this.score*PitchSearch.strengthRatio) {
                refined=goldenSearch(scaledFreq);
                // Refinement can drift out of the band; such results are dropped, and the upper
                // limit is exclusive here.
                if (refined>=lowFreq&&refined<highFreq) {
                  strength=this.tracker.computeClarity(refined);
                  if (strength>this.score) {
                    value=refined; this.score=strength;
                  }
                }
              }
            } // frequency in range
          } // for j
        } // peakFreq>0
      } // for i
    }

    else if (PitchSearch.mode==2) {

      // Max peak

      peak=PitchTracker.findPeak(spectrum,
        PitchSettings.getLowFrequency(),
        PitchSettings.getHighFrequency()
      );
      value=peak.getFrequency();
      // Peak mode's score is a scaled spectrum height, not a clarity, so it does not compare with
      // the other modes' scores.
      this.score=10*peak.getStrength();
    }

    // Final result

    if (value>0.0) this.pitch=Pitch.freqToMidi(value);

  } // PitchSearch constructor

  private static double goldenRatio=(Math.sqrt(5)-1)/2;

  /**
   * Relative step of 1/240 octave. At 440 Hz the first two points lie about 1.27 Hz apart, and
   * narrowing stops below that spacing.
   */
  private static double fineStep=Math.pow(2.0,0.25/60)-1;

  private double goldenSearch(double initial) {
    if (initial<=0.0) return initial;

    // Start with two close points, return midpoint if equally strong

    final double minimumStep=PitchSearch.fineStep*initial;
    double space=minimumStep;
    double mark0=initial;
    double strength0=this.tracker.computeClarity(mark0);
    double mark1=mark0+space;
    double strength1=this.tracker.computeClarity(mark1);

    // Equal clarity gives no direction to climb, so the midpoint is returned at once.
    if (strength1==strength0) return mark0+space/2.0;

    // Keep expanding endpoints until no longer good

    double mark2=0.0,strength2=0.0;
    double mark3=0.0,strength3=0.0;
    // Each expansion grows the gap by about 1.618 and stops once clarity stops rising or the gap
    // reaches 0.618 of the start frequency. The four marks then lie in order mark0 < mark1 < mark2
    // < mark3.
    if (strength1>strength0) {
      // Extend higher
      for(;;) {
        space*=(1.0+PitchSearch.goldenRatio);
        mark3=mark1+space;
        strength3=this.tracker.computeClarity(mark3);
        if (strength3<=strength1||space>=PitchSearch.goldenRatio*initial) break;
        mark0=mark1; strength0=strength1;
        mark1=mark3; strength1=strength3;
      }
      // Place interior point
      mark2=mark3-space*PitchSearch.goldenRatio;
      strength2=this.tracker.computeClarity(mark2);
    }
    else {
      // Extend lower
      mark3=mark1; strength3=strength1;
      mark2=mark0; strength2=strength0;
      for(;;) {
        space*=(1.0+PitchSearch.goldenRatio);
        mark0=mark2-space;
        strength0=this.tracker.computeClarity(mark0);
        if (strength0<=strength2||space>=PitchSearch.goldenRatio*initial) break;
        mark3=mark2; strength3=strength2;
        mark2=mark0; strength2=strength0;
      }
      // Place interior point
      mark1=mark0+space*PitchSearch.goldenRatio;
      strength1=this.tracker.computeClarity(mark1);
    }

    // Crawl toward peak

    for(;;) {
      // Moves up when mark2 is stronger than mark1, or on a tie when mark3 is at least as strong
      // as mark0; otherwise moves down.
      if (!(strength1>strength2)&&
          (strength1!=strength2||!(strength0>strength3))) {
        // Peak lies above the lower interior point, drop the lowest point
        space*=PitchSearch.goldenRatio;
        mark0=mark1; strength0=strength1;
        mark1=mark2; strength1=strength2;
        if (!(space<=minimumStep)) {
          mark2=mark0+space;
          strength2=this.tracker.computeClarity(mark2);
          continue;
        }
        // At the finest spacing the parabola uses mark0, mark1 and mark2, so this shift keeps
        // three consecutive points.
        mark2=mark3; strength2=strength3;
      } // increase
      else {
        // Peak lies below the upper interior point, drop the highest point
        space*=PitchSearch.goldenRatio;
        if (!(space<=minimumStep)) {
          mark3=mark2; strength3=strength2;
          mark2=mark1; strength2=strength1;
          mark1=mark3-space;
          strength1=this.tracker.computeClarity(mark1);
          continue;
        }
      } // decrease
      break;
    } // for ever

    // Parabolic interpolate

    final double lowSpan=mark0-mark1;
    // Vertex of the parabola through the three final points, with spans and rises measured from
    // the middle point mark1.
    final double lowRise=strength0-strength1;
    final double highSpan=mark2-mark1;
    final double highRise=strength2-strength1;
    return mark1-0.5*(lowSpan*lowSpan*highRise-highSpan*highSpan*lowRise)
      /(highSpan*lowRise-lowSpan*highRise);
  } // goldenSearch

  /**
   * Index order must match the mode numbers tested above: 0 Exhaustive, 1 Inclusive, 2 Peak, 3
   * None.
   */
  private static final String[] names={"Exhaustive","Inclusive","Peak","None"};

  public static boolean isActive() {
    if (PitchSearch.mode==3) return false;
    return true;
  } // isActive

  public static boolean isExhaustive() {
    if (PitchSearch.mode==0) return true;
    return false;
  } // isExhaustive

  private static int mode=1; // Inclusive

  /**
   * Case-insensitive match; an unknown name returns false and keeps the current mode.
   */
  public static boolean setMode(String which) {
    for (int i=names.length-1;i>=0;i--) {
      if (which.equalsIgnoreCase(PitchSearch.names[i])) {
        PitchSearch.mode=i;
        return true;
      } // which[i] found name
    } // for i
    return false;
  } // setMode

} // PitchSearch class
