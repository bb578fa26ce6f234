/*
 * Turns a caller-supplied text field into an integer spinner bounded by min and max, with two
 * small arrow buttons stacked to its right. Each button's listener reads the field, steps the
 * number by one, wraps around at the bounds and writes the result back as text. The field is the
 * only state the two listeners share. setEnabled switches the field and both buttons together.
 */
package webmanager.gui.util;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class SpinnerPanel extends JPanel
{
    /** Button of Up arrow */
    private SmallArrowButton _buttonUp   = new SmallArrowButton(SwingConstants.NORTH);
    /** Button of Down arrow */
    private SmallArrowButton _buttonDown = new SmallArrowButton(SwingConstants.SOUTH);
    /** Text field */
    private JTextField          _field   = null;

    public SpinnerPanel(JTextField field, final int min, final int max)
    {
        try
        {
            // The lowered bevel on the panel, together with removing the field's own border, makes
            // the field and the buttons look like a single control.
            this.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

            _field = field;

            _field.setBorder(null);

            this.setLayout(new GridBagLayout());
            // The field spans both grid rows in column 0, so the up button (row 0, anchored SOUTH)
            // and the down button (row 1, anchored NORTH) meet at its vertical middle.
            this.add(_field,
                     new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                                            GridBagConstraints.CENTER,
                                            GridBagConstraints.NONE,
                                            new Insets(0, 0, 0, 0), 0, 0));

            this.add(_buttonUp, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.SOUTH,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));

            _buttonUp.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        if(_field.getText().equals("") || _field.getText() == null)
                        {
                            // An empty field starts at the lower bound when stepping up.
                            _field.setText(""+min);
                        }
                        else
                        {
                            // Text that is not an integer throws here, and the catch leaves the
                            // field unchanged.
                            int temp = new Integer(_field.getText()).intValue()+1;

                            if(temp <= max)
                            {
                                _field.setText(""+temp);
                            }

                            // Wrap-around: with min 1 and max 12, text "12" gives temp 13, which
                            // equals max + 1, so the field becomes "1". A value already above max,
                            // such as "20", matches neither test and stays as it is.
                            if(temp == (max + 1))
                            {
                                _field.setText(""+min);
                            }
                        }
                    }
                    catch(Exception err)
                    {
                    }
                }
            });

            this.add(_buttonDown, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                             GridBagConstraints.NORTH,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
            _buttonDown.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    try
                    {
                        if(_field.getText().equals("") || _field.getText() == null)
                        {
                            // An empty field starts at the upper bound when stepping down.
                            _field.setText(""+max);
                        }
                        else
                        {
                            int temp = new Integer(_field.getText()).intValue()-1;
                            
                            if(temp >= min)
                            {
                                _field.setText(""+temp);
                            }

                            // This mirrors the up case: with min 0 and max 59, text "0" gives temp
                            // -1, which equals min - 1, so the field becomes "59".
                            if(temp == (min - 1))
                            {
                                _field.setText(""+max);
                            }
                        }
                    }
                    catch(Exception err)
                    {
                    }
                }
            });
        }
        catch(Exception e)
        {
        }
    }

    public void setEnabled(boolean enabled)
    {
        try
        {
            _buttonUp.setEnabled(enabled);
            _buttonDown.setEnabled(enabled);
            _field.setEnabled(enabled);
            _field.setEditable(enabled);
        }
        catch(Exception e)
        {
        }
    }
}
