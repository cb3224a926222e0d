package dk.talrolor.ui;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class ReliableInputStream extends FilterInputStream {
  public ReliableInputStream(InputStream in) {
    super(in);
  }

  // Skips the full count, reading a single byte whenever the wrapped stream skips nothing.
  @Override
  public long skip(long n) throws IOException {
    long skipped = 0L;
    // Returns 0 when n <= 0. It can return less than n if the stream ends first.
    while (skipped < n) {
      long justSkipped = in.skip(n-skipped);
      if (justSkipped == 0L) {
        // Reading one byte forces progress where the wrapped skip returns 0 before the end.
        if (read() < 0) {
          break;
        } else {
          justSkipped = 1;
        }
      }
      skipped += justSkipped;
    }
    return skipped;
  }
}
