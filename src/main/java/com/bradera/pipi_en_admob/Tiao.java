/*
 * Runs the game's whole screen flow inside one activity. A logo fades out, a loading image fades
 * in, and a background thread then loads settings, sound, the font, the game canvas and the
 * accelerometer listener before posting message -1. The handler answers -1 by building the main
 * menu. Each screen change plays a disappear animation on the current view, swaps views in `main`
 * when that animation ends, then plays appear. The handler also puts the game-over (4) and pause
 * (5) overlays over the game view, removes an overlay (0) and clears scores (20). The background
 * of `main` tells menu screens (menuBack) apart from the game (null).
 */
package com.bradera.pipi_en_admob;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.bradera.pipi_en_admob.SQL.Notes;

public class Tiao extends Activity {
	/**
	 * Backdrop of the loading screen. It is set to null once the menu replaces it.
	 */
	BitmapDrawable loadingBack;
	ViewGroup main;
	/**
	 * Adapter of the score list, holding an open cursor. closeScoreList closes that cursor and
	 * clears this field.
	 */
	MyAdapter localAdapter;
	
	/**
	 * Inflated once, when message -1 arrives. BackToMainMenu re-adds the same view, so its click
	 * listeners stay bound.
	 */
	ViewGroup menuView;
	/**
	 * Background of `main` while any menu screen is shown. toGame sets the background to null, and
	 * BackToMainMenu compares against this exact object to tell whether the game is running.
	 */
	BitmapDrawable menuBack;
	
	MyCanvas gameView;
	/**
	 * Display size in pixels, read in onCreate. It drives the 800-pixel cropping and the size of
	 * the snapScreen bitmap.
	 */
	static int SW;
	static int SH;
	/**
	 * Sound setting, loaded in load(), flipped by the options screen and saved to Pref each time
	 * it changes.
	 */
	static boolean isSound;

	/**
	 * Last entered player name. It is loaded in load(), prefilled on the game-over screen and
	 * saved again when that screen is left.
	 */
	static String name;
	public Typeface font;

	boolean isExit = false;
	private SensorManager sensorMgr;
	private SensorEventListener lsn;

	/**
	 * Last accelerometer x value, passed straight to gameView.setFX.
	 */
	private float x;
	int netCount;
	boolean isSnapping;

	/**
	 * True when help was opened by the first Play press. Help's back button then starts the game
	 * instead of returning to the menu.
	 */
	boolean isClickPlay;

	/**
	 * Current help page, from 0 to 4. It is never reset, so help reopens on the page last viewed.
	 */
	int helpIndex;
	/**
	 * Exactly five pages: index 0 hides the previous button and index 4 hides the next button.
	 */
	static final int[] helpPages = { R.drawable.help1, R.drawable.help2,
			R.drawable.help3, R.drawable.help4, R.drawable.help5 };

	/**
	 * Created while the activity is constructed on the UI thread, so messages posted from the
	 * loading thread run their view work on the UI thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message m) {
			// Sent once load() has finished, so gameView, font and isSound are ready for the menu
			// built here.
			if (m.what == -1) {
				menuView = (ViewGroup) View.inflate(Tiao.this, R.layout.menu,
						null);

				ImageButton btn1 = menuView.findViewById(R.id.gameCenterButton);
				btn1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Dashboard.openLeaderboards();
						
					}
				});

				// Buttons are found by child position: page1 holds Play, Score and Option at 1 to
				// 3, and menuView holds About and Help at 1 and 2. Reordering the layout breaks
				// these casts.
				ViewGroup page1 = (ViewGroup) menuView.getChildAt(0);
				
				ImageButton play = (ImageButton) page1.getChildAt(1);
				play.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The first Play press clears the FIRST flag and shows help with a to-game
						// button. Later presses go straight to the game.
						if (Pref.loadOption(Tiao.this, Pref.FIRST)) {
							Pref.saveOption(Tiao.this, Pref.FIRST, false);
							toHelp(true);
						} else {
							toGame();
						}
					}
				});

				ImageButton score = (ImageButton) page1.getChildAt(2);
				score.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Fades only the current menu child, keeping the menu background in place,
						// and swaps in the score screen when the fade ends.
						Animation anim = AnimationUtils.loadAnimation(Tiao.this,
								R.anim.disappear);
						main.getChildAt(0).startAnimation(anim);

						anim.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationEnd(Animation animation) {
								main.removeAllViews();

								ViewGroup scoreView = (ViewGroup) View
										.inflate(Tiao.this, R.layout.score,
												null);
								main.addView(scoreView, ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT);

								ListView listV = (ListView) ((ViewGroup) scoreView
										.getChildAt(0)).getChildAt(1);
								// Trims the table to the top scores and leaves a cursor open in
								// localAdapter. BackToMainMenu later closes it through
								// closeScoreList.
								addScoreList(listV);

								Animation anim = AnimationUtils.loadAnimation(
										Tiao.this, R.anim.appear);
								main.getChildAt(0).startAnimation(anim);

								ImageButton back = (ImageButton) scoreView
										.getChildAt(1);
								back.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										BackToMainMenu();
									}
								});
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationStart(Animation animation) {
							}
						});

					}
				});

				ImageButton option = (ImageButton) page1.getChildAt(3);
				option.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Animation anim = AnimationUtils.loadAnimation(Tiao.this,
								R.anim.disappear);
						main.getChildAt(0).startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationEnd(Animation animation) {
								main.removeAllViews();
								ViewGroup optionView = (ViewGroup) View
										.inflate(Tiao.this, R.layout.option,
												null);
								main.addView(optionView, ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT);

								Animation anim = AnimationUtils.loadAnimation(
										Tiao.this, R.anim.appear);
								main.getChildAt(0).startAnimation(anim);

								ViewGroup ItemGroup = (ViewGroup) optionView
										.getChildAt(0);
								// Option layout by position: child 1 is the sound toggle, child 2
								// its on/off image and child 3 the reset button.
								ImageView onoff = (ImageView) ItemGroup
										.getChildAt(2);
								if (isSound) {
									onoff.setImageResource(R.drawable.soundon);
								} else {
									onoff.setImageResource(R.drawable.soundoff);
								}
								ImageButton sound = (ImageButton) ItemGroup
										.getChildAt(1);
								sound.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// The image is looked up again from the clicked button's
										// parent rather than taken from the enclosing scope.
										ImageView onoff = (ImageView) ((ViewGroup) v
												.getParent()).getChildAt(2);
										if (isSound) {
											isSound = false;
											onoff.setImageResource(R.drawable.soundoff);
										} else {
											isSound = true;
											onoff
													.setImageResource(R.drawable.soundon);
										}
										// Saved at once, so the next load() restores it.
										Pref.saveOption(Tiao.this, Pref.SOUND,
												isSound);
									}
								});
								ImageButton resetScore = (ImageButton) ItemGroup
										.getChildAt(3);
								resetScore
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												// A null selection deletes every score row. An
												// image-only toast centred on screen confirms it.
												getContentResolver().delete(
														Notes.CONTENT_URI,
														null, null);
												ImageView tempIV = new ImageView(Tiao.this);
												tempIV.setImageResource(R.drawable.optionpop);
												Toast tempT = new Toast(Tiao.this);
												tempT.setView(tempIV);
												tempT.setDuration(Toast.LENGTH_SHORT);
												tempT.setGravity(Gravity.CENTER, 0, 0);
												tempT.show();
											}
										});

								ImageButton back = (ImageButton) optionView
										.getChildAt(1);
								back.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										BackToMainMenu();
									}
								});
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationStart(Animation animation) {
							}
						});
					}
				});

				ImageButton about = (ImageButton) menuView.getChildAt(1);
				about.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Animation anim = AnimationUtils.loadAnimation(Tiao.this,
								R.anim.disappear);
						main.getChildAt(0).startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationEnd(Animation animation) {
								main.removeAllViews();
								ViewGroup aboutView = (ViewGroup) View.inflate(
										Tiao.this, R.layout.about, null);
								main.addView(aboutView, ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT);
								Animation anim = AnimationUtils.loadAnimation(
										Tiao.this, R.anim.appear);
								aboutView.startAnimation(anim);

								ImageButton back = (ImageButton) aboutView
										.getChildAt(1);
								back.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										BackToMainMenu();
									}
								});
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationStart(Animation animation) {
							}
						});
					}
				});

				ImageButton help = (ImageButton) menuView.getChildAt(2);
				help.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opening Help also clears FIRST, so a later Play press skips help.
						// Passing false gives help a back-to-menu button.
						if (Pref.loadOption(Tiao.this, Pref.FIRST)) {
							Pref.saveOption(Tiao.this, Pref.FIRST, false);
							
						}
						toHelp(false);
						
					}
				});
				
				// Fades out the loading screen. On end it removes that screen, installs menuBack
				// (the value BackToMainMenu checks for) and fades the whole menu in.
				Animation anim = AnimationUtils.loadAnimation(Tiao.this,
						R.anim.disappear);
				anim.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationEnd(Animation animation) {
						main.removeViewAt(0);
						loadingBack = null;
						main.setBackgroundDrawable(menuBack);
						
						main.addView(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);
						Animation anim = AnimationUtils.loadAnimation(Tiao.this,
								R.anim.appear);
						main.startAnimation(anim);
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
				main.getChildAt(0).startAnimation(anim);
			} else if (m.what == 0) {
				// Acts only when an overlay sits above the game view (two children). The score
				// cursor is closed before the overlay is removed.
				if (main.getChildCount() == 2) {
					closeScoreList();
					main.removeViewAt(1);
				}
			} else if (m.what == 4) {
				// Game-over overlay added above the game view. Item group positions: 2 submit, 5
				// current score, 6 best score, 7 name field, 8 play again. endView child 1 returns
				// to the menu.
				ViewGroup endView = (ViewGroup) View.inflate(Tiao.this,
						R.layout.end, null);
				main.addView(endView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				Animation anim = AnimationUtils.loadAnimation(Tiao.this,
						R.anim.alpha_in);
				endView.startAnimation(anim);
				
				ViewGroup ItemGroup = (ViewGroup) endView.getChildAt(0);
				ImageButton again = (ImageButton) ItemGroup.getChildAt(8);
				Animation an = AnimationUtils.loadAnimation(Tiao.this,
						R.anim.button);
				again.startAnimation(an);
				again.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Play again saves the name, inserts one score row and calls initGame
						// right away. startGame waits until the overlay's fade has ended and the
						// overlay is gone.
						ViewGroup parent = (ViewGroup) v.getParent();
						EditText tempET = (EditText) parent.getChildAt(7);
						name = tempET.getText().toString();
						Pref.saveName(Tiao.this, name);

						ContentValues values = new ContentValues();
						values.put("name", name);
						values.put("total", MyCanvas.score);
						getContentResolver().insert(Notes.CONTENT_URI, values);

						Animation anim = AnimationUtils.loadAnimation(
								Tiao.this, R.anim.disappear);
						parent.startAnimation(anim);
						gameView.initGame();
						anim.setAnimationListener(new Animation.AnimationListener() {
							public void onAnimationEnd(Animation animation) {
								// The overlay is the last child, above the game view.
								main.removeViewAt(main.getChildCount() - 1);
								gameView.startGame();
							}

							public void onAnimationRepeat(Animation animation) {
							}

							public void onAnimationStart(Animation animation) {
							}
						});
					}
				});

				ImageButton submit = (ImageButton) ItemGroup.getChildAt(2);
				submit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
			            // Posts the current score to the leaderboard. The callback shows a toast
			            // only when the score is not a new best or when posting fails.
			            Score s = new Score(MyCanvas.score, null);
			            
			            Leaderboard l = new Leaderboard("716177");
			 
			            s.submitTo(l, new Score.SubmitToCB() {
			                public void onSuccess(boolean newHighScore) {
			                	if(!newHighScore)
			                		Toast.makeText(Tiao.this, "No more than your best score", Toast.LENGTH_SHORT).show(); 
			                		
			                }
			                public void onFailure(String exceptionMessage) {
			                	Toast.makeText(Tiao.this, "Error (" + exceptionMessage + ") posting score.", Toast.LENGTH_SHORT).show();
			                }
			            });
						
					}
				});
				
				// The current score has not been inserted yet, so the best shown is the larger of
				// the stored maximum and this score. With a stored 1200 and a score of 1500, it
				// shows 1500.
				String[] tempS = { "max(total)" };
				Cursor c = getContentResolver().query(Notes.CONTENT_URI, tempS,
						null, null, null);
				c.moveToFirst();
				long hightestScore = c
						.getInt(c.getColumnIndex("max(total)"));
				c.close();
				TextView hightest = (TextView) ItemGroup.getChildAt(6);
				hightest.setTypeface(font);
				if (hightestScore >= MyCanvas.score) {
					hightest.setText(Long.toString(hightestScore));
				} else {
					hightest.setText(Long.toString(MyCanvas.score));
				}
				TextView cur = (TextView) ItemGroup.getChildAt(5);
				cur.setTypeface(font);
				cur.setText(Long.toString(MyCanvas.score));

				final EditText nameT = (EditText) ItemGroup.getChildAt(7);
				// Compares the text captured in beforeTextChanged against six characters. Above
				// that it shows a toast and deletes the character just before the selection start.
				nameT.addTextChangedListener(new TextWatcher() {
					private CharSequence temp;

					public void afterTextChanged(Editable s) {
						int editStart = nameT.getSelectionStart();
						int editEnd = nameT.getSelectionEnd();
						if (temp.length() > 6) {
							Toast.makeText(Tiao.this, "输入的字数不能超过6！",
									Toast.LENGTH_SHORT).show();
							s.delete(editStart - 1, editEnd);
							nameT.setTextKeepState(s);
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						temp = s;
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}
				});
				nameT.setTypeface(font);
				// Prefills the name last saved, so repeat players need not retype it.
				nameT.setText(name);

				ImageButton toMenu = (ImageButton) endView.getChildAt(1);
				// Going back to the menu also saves the name and inserts one score row, the same
				// as play again.
				toMenu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						EditText tempET = (EditText) ((ViewGroup) ((ViewGroup) v
								.getParent()).getChildAt(0)).getChildAt(7);
						name = tempET.getText().toString();
						Pref.saveName(Tiao.this, name);

						ContentValues values = new ContentValues();
						values.put("name", name);
						values.put("total", MyCanvas.score);
						getContentResolver().insert(Notes.CONTENT_URI, values);
						BackToMainMenu();
					}
				});
			} else if (m.what == 5) {
				// Pause overlay on top of the game. Resume removes it, sets gameView.state to 0
				// and calls MyCanvas.jet.play().
				ViewGroup pauseView = (ViewGroup) View.inflate(Tiao.this,
						R.layout.pause, null);
				main.addView(pauseView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				ImageButton resume = (ImageButton) ((ViewGroup) pauseView
						.getChildAt(0)).getChildAt(1);
				resume.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						main.removeViewAt(main.getChildCount() - 1);
						gameView.state = 0;
						MyCanvas.jet.play();
					}
				});

				ImageButton toMenu = (ImageButton) pauseView.getChildAt(1);
				toMenu.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						BackToMainMenu();
					}
				});
			} else if (m.what == 6) {
			} else if (m.what == 20) {
				// Clears the entire score table.
				getContentResolver().delete(Notes.CONTENT_URI, null, null);
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		setContentView(R.layout.main);


		main = findViewById(R.id.main);

		// The banner goes into main's parent, not main, so removeAllViews on main during screen
		// changes never removes it.
		AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		ViewGroup parent = (ViewGroup) main.getParent();
		parent.addView(adView);
		adView.loadAd(new AdRequest());
	 	
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		SW = display.getWidth();
		SH = display.getHeight();
		
		// The logo layout has the logo at child 0 and the loading view at child 1. The loading
		// view is made visible after the logo fades.
		View tempV = View.inflate(Tiao.this, R.layout.logo, null);
		main.addView(tempV, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The logo holds for 1000 ms, then fades over 300 ms.
		final AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setDuration(300);
		alphaAnim.setStartOffset(1000);
		
		alphaAnim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				
				Bitmap loading = Tools.loadPNG(Tiao.this, R.drawable.loading);
				// On 800-pixel-high displays the loading image keeps its top 800 rows and the menu
				// background its bottom 800. For example, an 854-row background is cut from row 54
				// onward.
				if(SH == 800){
					loading = Bitmap.createBitmap(loading,0,0,loading.getWidth(),800);
				}
				loadingBack = new BitmapDrawable(null, loading);

				Bitmap back = Tools.loadPNG(Tiao.this,R.drawable.menuback);
				if(SH == 800){
					back = Bitmap.createBitmap(back,0,back.getHeight() - 800,back.getWidth(),800);
				}
				menuBack = new BitmapDrawable(null, back);

				
				((ViewGroup) main.getChildAt(0)).getChildAt(0).setVisibility(
						View.INVISIBLE);
				ViewGroup loadingView = (ViewGroup) ((ViewGroup) main
						.getChildAt(0)).getChildAt(1);
				loadingView.setBackgroundDrawable(loadingBack);
				loadingView.setVisibility(View.VISIBLE);

				Animation anim = AnimationUtils.loadAnimation(Tiao.this,
						R.anim.alpha_in);
				anim.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						// load() runs off the UI thread. Message -1 is sent only after it returns,
						// so the menu is never built before gameView and the sensor exist.
						new Thread() {
							public void run() {
								load();
								handler.sendEmptyMessage(-1);
							}
						}.start();
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
				loadingView.startAnimation(anim);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		((ViewGroup) main.getChildAt(0)).getChildAt(0).startAnimation(alphaAnim);

	}

	/**
	 * If the background is menuBack, a submenu is showing and only its child fades. Otherwise the
	 * game is running and all of `main` fades, after which the game is exited and menuBack
	 * restored.
	 */
	private void BackToMainMenu() {
		Animation anim = AnimationUtils.loadAnimation(Tiao.this,
				R.anim.disappear);

		if (main.getBackground() == menuBack) {
			main.getChildAt(0).startAnimation(anim);
		} else {
			main.startAnimation(anim);	
		}

		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				// Drops the game view, overlays or submenu, and closes any open score cursor
				// before the menu is re-added.
				main.removeAllViews();
				closeScoreList();
				System.gc();
				Animation anim;

				main.addView(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				if (main.getBackground() != menuBack) {
					// gameView.exit runs only when leaving the game, the one case in which the
					// background is not menuBack.
					gameView.exit();
					main.setBackgroundDrawable(menuBack);
					anim = AnimationUtils.loadAnimation(Tiao.this,
							R.anim.appear);
					main.startAnimation(anim);
				} else {
					anim = AnimationUtils.loadAnimation(Tiao.this,
							R.anim.appear);
					menuView.startAnimation(anim);
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Clears the background so BackToMainMenu can recognise the game state. initGame runs before
	 * the appear animation, and startGame only after it ends.
	 */
	private void toGame() {
		Animation anim = AnimationUtils
				.loadAnimation(Tiao.this, R.anim.disappear);
		main.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				main.removeAllViews();
				main.setBackgroundDrawable(null);
				main.addView(gameView);
				Animation anim = AnimationUtils.loadAnimation(Tiao.this, R.anim.appear);
				main.startAnimation(anim);

				gameView.initGame();
				anim.setAnimationListener(new Animation.AnimationListener() {

					public void onAnimationEnd(Animation animation) {
						gameView.startGame();
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Records where help came from, so its back button can either start the game or return to the
	 * menu.
	 */
	private void toHelp(boolean is) {
		isClickPlay = is;
		Animation anim = AnimationUtils.loadAnimation(Tiao.this,
				R.anim.disappear);
		main.getChildAt(0).startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation animation) {
				main.removeAllViews();
				ViewGroup helpView = (ViewGroup) View.inflate(Tiao.this,
						R.layout.help, null);
				main.addView(helpView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				
				ViewGroup ItemGroup = (ViewGroup) helpView.getChildAt(0);
				ImageView helpContext = (ImageView) ItemGroup.getChildAt(0);
				helpContext.setImageResource(helpPages[helpIndex]);
				ImageButton fore = (ImageButton) ItemGroup.getChildAt(1);
				ImageButton next = (ImageButton) ItemGroup.getChildAt(2);
				// Only the edge button for the current page is hidden, so reopening on a middle
				// page shows both buttons.
				if (helpIndex == 0) {
					fore.setVisibility(View.INVISIBLE);
				} else if (helpIndex == 4) {
					next.setVisibility(View.INVISIBLE);
				}
				fore.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ImageView helpContext = (ImageView) ((ViewGroup) v
								.getParent()).getChildAt(0);
						ImageView next = (ImageView) ((ViewGroup) v
								.getParent()).getChildAt(2);
						// Going back from page 4 to 3 shows next again, and reaching page 0 hides
						// this button.
						helpIndex--;
						if (helpIndex == 0) {
							v.setVisibility(View.INVISIBLE);
						} else if (helpIndex == 3) {
							next.setVisibility(View.VISIBLE);
						}
						helpContext.setImageResource(helpPages[helpIndex]);
					}
				});
				next.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ImageView helpContext = (ImageView) ((ViewGroup) v
								.getParent()).getChildAt(0);
						ImageView fore = (ImageView) ((ViewGroup) v
								.getParent()).getChildAt(1);
						// Going forward from page 0 to 1 shows previous again, and reaching page 4
						// hides this button.
						helpIndex++;
						if (helpIndex == 4) {
							v.setVisibility(View.INVISIBLE);
						} else if (helpIndex == 1) {
							fore.setVisibility(View.VISIBLE);
						}
						helpContext.setImageResource(helpPages[helpIndex]);
					}
				});

				Animation anim = AnimationUtils.loadAnimation(Tiao.this,
						R.anim.appear);
				helpView.startAnimation(anim);

				ImageButton back = (ImageButton) helpView.getChildAt(1);
				// isClickPlay decides both the button image and where the button leads.
				if (isClickPlay) {
					back.setImageResource(R.drawable.btn_togame);
					back.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							toGame();
						}
					});
				} else {
					back.setImageResource(R.drawable.btn_backtomenu);
					back.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							BackToMainMenu();
						}
					});
				}

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

	/**
	 * Runs on the loading thread. It fills the shared statics, Tools.Sound, the font from assets
	 * and the game canvas, then registers the accelerometer at game rate until onDestroy.
	 */
	public void load() {

		name = Pref.loadName(Tiao.this);
		isSound = Pref.loadOption(Tiao.this, Pref.SOUND);

		Tools.Sound = new SoundClass(Tiao.this);

		font = Typeface.createFromAsset(getAssets(), "font.ttf");

		gameView = new MyCanvas(Tiao.this);

		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		lsn = new SensorEventListener() {
			public void onSensorChanged(SensorEvent e) {
				// values[0] is acceleration along the device x axis.
				x = e.values[0];
				gameView.setFX(x);
			}

			public void onAccuracyChanged(Sensor s, int accuracy) {
			}
		};
		sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_GAME);

	}

	/**
	 * The null checks cover an activity destroyed during the splash, before load() has created the
	 * sensor listener, game view or sound.
	 */
	protected void onDestroy() {
		isExit = true;
		closeScoreList();
		// A second child means an overlay is still above the game view.
		if (main.getChildCount() == 2) {
			main.removeViewAt(1);
		}

		if (sensorMgr != null) {
			sensorMgr.unregisterListener(lsn);
		}
		if (gameView != null) {
			gameView.release();
		}

		if (Tools.Sound != null) {
			Tools.Sound.release();
		}
		super.onDestroy();

	}

	/** Closes the score list's cursor, if a scores screen has opened one. */
	private void closeScoreList() {
		if (localAdapter != null) {
			localAdapter.getCursor().close();
			localAdapter = null;
		}
	}

	public void onResume() {
		super.onResume();
	}


	/**
	 * When more than ten rows exist, reads the tenth-highest total (position 9) and deletes every
	 * lower total. Rows tied with the tenth survive. With twelve rows whose tenth is 300, rows at
	 * 250 and 200 are removed.
	 */
	public void addScoreList(ListView listV) {
		String[] tempS = { "_id", "name", "total" };

		Cursor c = getContentResolver().query(Notes.CONTENT_URI, tempS, null,
				null, "total DESC");
		if (c.getCount() > 10) {
			c.moveToPosition(9);
			int score = c.getInt(c.getColumnIndex("total"));
			// The selection is built by string concatenation of the integer score, with no
			// arguments array.
			getContentResolver().delete(Notes.CONTENT_URI, "total <" + score,
					null);
		}
		c.close();

		// A fresh query is needed because the first cursor was closed and rows may have been
		// deleted. This cursor stays open for the adapter and is closed when the overlay, the
		// scores screen or the activity goes away.
		c = getContentResolver().query(Notes.CONTENT_URI, tempS, null, null,
				"total DESC");




		// Binds name and total to text1 and text2, drawn in the game font.
		localAdapter = new MyAdapter(this,
				font, R.layout.listviewitem, c, new String[] { "name", "total" },
				new int[] { R.id.text1, R.id.text2 });


		listV.setAdapter(localAdapter);
	}


	/**
	 * Renders the whole window, including the banner, into an RGB_565 bitmap the size of the
	 * display. gameView.ScreenBuffer is cleared first.
	 */
	public Bitmap snapScreen() {
		gameView.ScreenBuffer = null;
		View cv = getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(SW, SH, Bitmap.Config.RGB_565);
		cv.draw(new Canvas(b));
		return b;
	}

	/**
	 * Volume keys are consumed and change the game's own sound level by one step through
	 * Tools.Sound. All other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean flag;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (Tools.Sound != null) {
				Tools.Sound.setDecibel(1);
			}
			flag = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (Tools.Sound != null) {
				Tools.Sound.setDecibel(-1);
			}
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, msg);
			break;
		}
		return flag;
	}

}
