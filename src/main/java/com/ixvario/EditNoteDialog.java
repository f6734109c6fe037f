/*
 * Edits the parking note in a dialog. onStart fills an empty field from StatePd. Save writes the
 * text back to StatePd and asks IxvaRio to reload the note. Both buttons empty the field before
 * dismissing.
 */
package com.ixvario;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Dialog for editing the parking note stored in StatePd; saving also refreshes the note shown in
 * IxvaRio.
 */
public class EditNoteDialog extends Dialog implements View.OnClickListener {
    private IxvaRio mPdInstance;
    private StatePd mStatePd; 
    private EditText mNoteEntry;
    
    public EditNoteDialog(IxvaRio pdInstance, StatePd statePd) {
        super(pdInstance);
        mPdInstance = pdInstance;
        mStatePd = statePd;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_note_dialog);
        setTitle(R.string.edit_note_title);
        findViewById(R.id.edit_note_save_button).setOnClickListener(this);
        findViewById(R.id.edit_note_cancel_button).setOnClickListener(this);
        mNoteEntry = (EditText)findViewById(R.id.edit_note_entry);
    }
        
    @Override
    protected void onStart() {
        super.onStart();
        // Fills only an empty field, so text already in the field is not overwritten. Because the
        // buttons empty the field, the next showing after Save or Cancel loads the stored note
        // again.
        if (mNoteEntry.getText().toString().length() == 0) {
            mNoteEntry.setText(mStatePd.getNote());
        }
    }
        
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.edit_note_save_button:
            mStatePd.setNote(mNoteEntry.getText().toString());
            mPdInstance.reloadParkingNote(); //it's declared in IxvaRio
            clearNoteEntry();
            dismiss();
            break;
        case R.id.edit_note_cancel_button:
            clearNoteEntry();
            dismiss();
            break;
        }
    }
    
    private void clearNoteEntry() {
        mNoteEntry.setText("");
    }
}
