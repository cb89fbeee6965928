/*
 * Collects a phone number for registration, checks its format while it is typed, and passes it to
 * the verification-code screen. The text watcher sets the isright flag and onClick reads it when
 * the next button is pressed. The agreement icon turns the next button on and off through the
 * isAgreed flag, so the user cannot proceed while it is unchecked. Tapping the agreement hint
 * opens StatementActivity with type "1".
 */
package com.selrolin.babyprotector;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Register extends ActivitySupport implements View.OnClickListener {
    private ImageView back;
    private ImageView clean;
    private Button next;
    private LinearLayout p_selecthint;
    private EditText pedt;
    private ImageView selectImg;
    /**
     * Starts true to match the enabled next button set up in initView, and flips on each tap of
     * the agreement icon.
     */
    private Boolean isAgreed = true;
    /**
     * Written only by the text watcher, so it stays false until the field holds an 11-character
     * value that matches the pattern.
     */
    private Boolean isright = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initView();
    }

    public void initView() {
        this.selectImg = (ImageView) findViewById(R.id.p_selectimage);
        this.pedt = (EditText) findViewById(R.id.p_userName);
        this.next = (Button) findViewById(R.id.p_next);
        this.clean = (ImageView) findViewById(R.id.clean);
        // The clear icon stays hidden until the field has text.
        this.clean.setVisibility(View.GONE);
        this.back = (ImageView) findViewById(R.id.btn_back);
        this.p_selecthint = (LinearLayout) findViewById(R.id.p_selecthint);
        this.back.setOnClickListener(this);
        this.next.setOnClickListener(this);
        this.next.setEnabled(true);
        this.selectImg.setOnClickListener(this);
        this.p_selecthint.setOnClickListener(this);
        this.clean.setOnClickListener(this);
        this.pedt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                if (Register.this.pedt.getText().toString().equals("")) {
                    Register.this.clean.setVisibility(View.GONE);
                } else {
                    Register.this.clean.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Runs after every edit, so an invalid 11-character value shows the toast each
                // time the field reaches that length.
                if (Register.this.pedt.getText().toString().length() == 11) {
                    // 11-digit mobile number starting with 13, 15, 17 or 18
                    String ph = "^[1][3578]\\d{9}$";
                    if (!Register.this.pedt.getText().toString().matches(ph)) {
                        Toast.makeText(Register.this.context, "手机号码格式不对", Toast.LENGTH_LONG).show();
                        Register.this.isright = false;
                    } else {
                        Register.this.isright = true;
                    }
                }
                // Any length other than 11 clears the flag. For example, a valid 11-digit value
                // followed by a twelfth digit flips isright back to false.
                if (Register.this.pedt.getText().toString().length() != 11) {
                    Register.this.isright = false;
                }
            }
        });
    }

    @Override
    @SuppressLint({"ShowToast"})
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_back:
                finish();
                return;
            case R.id.p_selecthint:
                Intent intent = new Intent(this, StatementActivity.class);
                // StatementActivity treats "1" as the user agreement page and "0" as the
                // disclaimer.
                intent.putExtra("type", "1");
                startActivity(intent);
                return;
            case R.id.clean:
                this.pedt.setText("");
                return;
            // While unchecked, the next button is disabled and grey, so the p_next branch cannot
            // run until the user agrees again.
            case R.id.p_selectimage:
                if (this.isAgreed) {
                    this.isAgreed = false;
                    this.selectImg.setImageResource(R.drawable.k_dh);
                    this.next.setEnabled(false);
                    this.next.setBackgroundResource(R.drawable.button_round_gray);
                    return;
                }
                this.isAgreed = true;
                this.selectImg.setImageResource(R.drawable.duihao);
                this.next.setEnabled(true);
                this.next.setBackgroundResource(R.drawable.button_round_back);
                return;
            case R.id.p_next:
                // The empty check comes first so that an empty field gets its own prompt rather
                // than the format error.
                if (!this.pedt.getText().toString().equals("")) {
                    if (this.isright) {
                        Intent login = new Intent(this, getVerifyCode.class);
                        login.putExtra("phone", this.pedt.getText().toString());
                        startActivity(login);
                        // Finishing here removes the registration screen from the back stack, so
                        // Back from the verification screen does not return to it.
                        finish();
                        return;
                    }
                    Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
