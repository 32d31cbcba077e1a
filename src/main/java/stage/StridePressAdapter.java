package stage;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class StridePressAdapter extends MouseAdapter {
  final StageWindowPanel owner;

  StridePressAdapter(StageWindowPanel owner) {
   this.owner = owner;
}

  @Override
  public void mousePressed(MouseEvent e) {
    // Forwards the raw press to the panel's grid shift handler.
    owner.handleGridShift(e);
  }
}
