/*
 * Watches the accelerometer together with either the magnetometer or the gyroscope, turns the
 * readings into one of four screen orientations, and tells a listener when the settled orientation
 * changes. start picks one of two inner sensor listeners, based on which sensors the device
 * reports, and registers it; stop clears the history and unregisters it. Each listener turns raw
 * readings into angles, maps them to a DetailOrientation band, and resolves border bands against
 * the stored orientation field. The result then passes through isUnstable, which needs three equal
 * results in a row before the field is updated. notifyOrientationChanged forwards changes only
 * while the system auto-rotate setting is 1.
 */
package jp.obnovio.android.utils;

import jp.obnovio.android.common.Log;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import jp.obnovio.android.Application;

/**
 * デバイスモーションに基づいて画面向きを監視するマネージャクラスです。
 *
 */
public final class RotateManager
{
	/**
	 * ログ出力に使用されるタグ名。
	 */
	private static final String logTag = "jp.obnovio.android.utils.RotateManager";

	/**
	 * 論理的な画面向き。
	 */
	public enum Orientation
	{
		/** 縦向き */
		PORTRAIT,
		/** 横向き */
		LANDSCAPE,
		/** 反転した縦向き */
		REV_PORTRAIT,
		/** 反転した横向き */
		REV_LANDSCAPE,
		/** 画面向き不明 */
		UNKNOWN,
	}

	/**
	 * Orientationの更新に伴い通知を受け取るためのリスナ。
	 */
	public interface OnChangedListener
	{
		/**
		 * @param newOrientation 新しい画面向き
		 */
		public void onOrientationChanged(Orientation newOrientation);
	}

	/**
	 * 縦/横画面の詳細判別用enum
	 *
	 */
	private enum DetailOrientation
	{
		/**
		 * Paired names mark the border bands between two orientations; toOrientation resolves them
		 * using the orientation stored from earlier readings.
		 */
		PORTRAIT,					//縦画面
		PORTRAIT_REVLANDSCAPE,		//縦画面/反転横画面（縦寄り）
		REVLANDSCAPE_PORTRAIT,		//反転横画面/縦画面（反転横寄り）
		REVLANDSCAPE,				//反転横画面
		REVLANDSCAPE_REVPORTRAIT,	//反転横画面/反転縦画面（反転横寄り）
		REVPORTRAIT_REVLANDSCAPE,	//反転縦画面/反転横画面（反転縦寄り）
		REVPORTRAIT,				//反転縦画面
		PORTRAIT_LANDSCAPE,			//縦画面/横画面（縦寄り）
		LANDSCAPE_PORTRAIT,			//横画面/縦画面（横寄り）
		LANDSCAPE,					//横画面
		LANDSCAPE_REVPORTRAIT,		//横画面/反転縦画面（横寄り）
		REVPORTRAIT_LANDSCAPE,		//反転縦画面/横画面（反転縦寄り）
		UNKNOWN,					//不明
	}

	/**
	 * 地磁気センサ/加速度用詳細判別enum
	 *
	 */
	private enum UpperSide
	{
		/**
		 * Which face or edge points up, as worked out by computeUpperSide; TOP and BOTTOM stop the
		 * magnetic listener from judging orientation at all.
		 */
		FRONT,			//画面正面
		BACK,			//画面背面
		RIGHT,			//画面右側面
		LEFT,			//画面左側面
		TOP,			//画面上側面
		BOTTOM,			//画面下側面
		UNKNOWN,		//不明
	}

	/**
	 * 直前の画面方向
	 */
	private Orientation orientation = Orientation.UNKNOWN;

	/**
	 * アクティビティ生成時の画面方向
	 */
	private int deviceDefaultOrientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * 縦画面時にどちらの方を下側とみなすべきかを判断するための値
	 */
	private int seed;

	/**
	 * 端末向きの連続判定用リスト
	 */
	private final List orientationHistory = new ArrayList();

	/**
	 * アクティビティ
	 */
	private Activity activity;

	/**
	 * 画面向きを検知するためのマネージャ
	 */
	private SensorManager sensorManager;

	/**
	 * 画面向きを取得するためのリスナー
	 */
	private SensorEventListener sensorListener;

	/**
	 * リスナ
	 */
	private final RotateManager.OnChangedListener listener;


	/**
	 * コンストラクタ。
	 *
	 * @param listener 画面向き変更時に通知を受け取るリスナ
	 */
	public RotateManager(RotateManager.OnChangedListener listener)
	{
		Log.debug(logTag, "[Rotation] new RotationManager()");
		// May be null, in which case notifyOrientationChanged never calls anything.
		this.listener = listener;
	}

	/**
	 * 加速度/地磁気センサーによる画面向き判定
	 *
	 */
	private class AcclerometerMagneticSensorEventListener implements SensorEventListener
	{
		/**
		 * Last result of computeUpperSide, fed back into it so the margin depends on the previous
		 * pose.
		 */
		private UpperSide upperSide = UpperSide.UNKNOWN;
		/**
		 * Both arrays stay null until their sensor reports once, and no orientation is worked out
		 * before that.
		 */
		private float[] accelerometerValues;
		private float[] magneticValues;

		/**
		 * 画面の上下角度範囲に応じた画面向きを取得する
		 *
		 * @param uDegrees 画面向き角度
		 * @return	デバイス詳細画面方向
		 */
		private DetailOrientation toDetailOrientation(int uDegrees) {
			// Folds the angle into -180..180 once, so inputs from -540 to 540 land in range.
			// Example: 270 becomes -90, which maps to REVPORTRAIT.
			int degrees = uDegrees;
			DetailOrientation orientation = DetailOrientation.UNKNOWN;

			//画面方向が-180〜180に収まる用に調整
			if (degrees > 180) degrees -= 360;
			else if (degrees < -180) degrees += 360;

			// Bands on the positive side: 0-29 LANDSCAPE, 30-44 and 45-59 border bands, 60-119
			// PORTRAIT, 120-149 border bands, 150-180 REVLANDSCAPE; the negative side mirrors this
			// with REVPORTRAIT. Example: 100 gives PORTRAIT, -40 gives LANDSCAPE_REVPORTRAIT.
			if (degrees >= 0) {
				if (degrees < 30) {
					orientation = DetailOrientation.LANDSCAPE;
				} else if (degrees < 45) {
					orientation = DetailOrientation.LANDSCAPE_PORTRAIT;
				} else if (degrees < 60) {
					orientation = DetailOrientation.PORTRAIT_LANDSCAPE;
				} else if (degrees < 120) {
					orientation = DetailOrientation.PORTRAIT;
				} else if (degrees < 135) {
					orientation = DetailOrientation.PORTRAIT_REVLANDSCAPE;
				} else if (degrees < 150) {
					orientation = DetailOrientation.REVLANDSCAPE_PORTRAIT;
				} else {
					orientation = DetailOrientation.REVLANDSCAPE;
				}
			}
			else {
				if (degrees > -30) {
					orientation = DetailOrientation.LANDSCAPE;
				} else if (degrees > -45) {
					orientation = DetailOrientation.LANDSCAPE_REVPORTRAIT;
				} else if (degrees > -60) {
					orientation = DetailOrientation.REVPORTRAIT_LANDSCAPE;
				} else if (degrees > -120) {
					orientation = DetailOrientation.REVPORTRAIT;
				} else if (degrees > -135) {
					orientation = DetailOrientation.REVPORTRAIT_REVLANDSCAPE;
				} else if (degrees > -150) {
					orientation = DetailOrientation.REVLANDSCAPE_REVPORTRAIT;
				} else {
					orientation = DetailOrientation.REVLANDSCAPE;
				}
			}
			return orientation;
		}

		/**
		 * 画面向きを取得する
		 *
		 * @param uDegrees 画面向き角度
		 * @return 画面向き
		 */
		private Orientation toOrientation(int uDegrees)
		{
			// 縦横画面判定のため詳細画面方向を取得
			DetailOrientation detailorientation = toDetailOrientation(uDegrees);

			Orientation orientation = Orientation.UNKNOWN;
			// UNKNOWN returns at once, before the stored orientation is consulted.
			if (detailorientation == null || detailorientation == DetailOrientation.UNKNOWN) {
				return Orientation.UNKNOWN;
			}
			// 画面向きが未設定かどうか
			boolean orientationIsNull = ((RotateManager.this.orientation == null) || (RotateManager.this.orientation == Orientation.UNKNOWN))? true : false;

			//縦横画面判定の実行
			//UNKNOWN以外であれば該当する画面向きを示す。
			switch (detailorientation) {
			case PORTRAIT:					//縦画面
				orientation = Orientation.PORTRAIT;
				break;
			// A border band gives its default unless the stored orientation is already on the
			// other axis. Example: 125 degrees while landscape is stored gives REV_LANDSCAPE; from
			// portrait or an unset state it gives PORTRAIT. This keeps small wobbles near a border
			// from flipping the screen.
			case PORTRAIT_REVLANDSCAPE:		//縦画面/反転横画面
				orientation = Orientation.PORTRAIT;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		// 前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						break;
					case LANDSCAPE:
					case REV_LANDSCAPE:
						orientation = Orientation.REV_LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case PORTRAIT_LANDSCAPE:		//縦画面/横画面
				orientation = Orientation.PORTRAIT;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		// 前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						break;
					case LANDSCAPE:
					case REV_LANDSCAPE:
						orientation = Orientation.LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case REVPORTRAIT_REVLANDSCAPE:	//反転縦画面/反転横画面
				orientation = Orientation.REV_PORTRAIT;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						break;
					case LANDSCAPE:
					case REV_LANDSCAPE:
						orientation = Orientation.REV_LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case REVPORTRAIT_LANDSCAPE:		//反転縦画面/横画面
				orientation = Orientation.REV_PORTRAIT;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						break;
					case LANDSCAPE:
					case REV_LANDSCAPE:
						orientation = Orientation.LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case REVPORTRAIT:				//反転縦画面
				orientation = Orientation.REV_PORTRAIT;
				break;
			// 30-44 degrees stays PORTRAIT when portrait or reversed portrait is stored and counts
			// as LANDSCAPE otherwise.
			case LANDSCAPE_PORTRAIT:		//横画面/縦画面
				orientation = Orientation.LANDSCAPE;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						orientation = Orientation.PORTRAIT;
						break;
					default:
						break;
					}
				}
				break;
			case LANDSCAPE_REVPORTRAIT:	//横画面/反転縦画面
				orientation = Orientation.LANDSCAPE;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						orientation = Orientation.REV_LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case LANDSCAPE:					//横画面
				orientation = Orientation.LANDSCAPE;
				break;
			case REVLANDSCAPE:				//反転横画面
				orientation = Orientation.REV_LANDSCAPE;
				break;
			case REVLANDSCAPE_PORTRAIT:		//反転横画面/縦画面
			case REVLANDSCAPE_REVPORTRAIT:	//反転横画面/反転縦画面
				orientation = Orientation.REV_LANDSCAPE;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) { 		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						orientation = Orientation.PORTRAIT;
						break;
					default:
						break;
					}
				}
				break;
			default:
				orientation = Orientation.UNKNOWN;
				break;
			}
			return orientation;
		}

		/**
		 * 画面直上側の判定を行う
		 *
		 * @param pitch ピッチ（X軸回転）角度
		 * @param roll ロール（Y軸回転）角度
		 * @param lastValue 直前の値
		 * @return 上側
		 */
		private UpperSide computeUpperSide(int pitch, int roll, UpperSide lastValue)
		{
			// After TOP or BOTTOM the margin rises to 60, so reporting TOP or BOTTOM again then
			// needs an absolute pitch of at least 60 rather than 45.
			int margin = 45;

			//直前の値によって判定しきい値を変動させる
			switch (lastValue) {
			case TOP:
			case BOTTOM:
				margin = 60;
				break;
			default:
				margin = 45;
				break;
			}

			// Small pitch and small roll means the screen faces up.
			if (Math.abs(pitch) < margin && Math.abs(roll) < margin) { // Z軸方向0付近の場合
				return UpperSide.FRONT;
			}
			else if ( Math.abs(pitch) < margin && Math.abs(roll) > 180 - margin ) { // Z軸方向180付近orマイナス180付近の場合
				return UpperSide.BACK;
			}
			else if ( Math.abs(pitch) < margin && roll > 0 ) { // Z軸方向プラス側90付近の場合（見た目画面左側面が上）
				return UpperSide.LEFT;
			}
			else if ( Math.abs(pitch) < margin && roll < 0 ) { // Z軸方向マイナス側90付近の場合（見た目画面右側面が上）
				return UpperSide.RIGHT;
			}
			else if ( pitch < 0 ) {
				return UpperSide.TOP;
			}
			else if ( pitch > 0 ) {
				return UpperSide.BOTTOM;
			}
			else {
				return UpperSide.UNKNOWN;
			}
		}

		/**
		 * 角度変換
		 *
		 * @param rad ラジアン角度
		 * @return 数値化された度の角度
		 */
		private int toDegrees(float rad)
		{
			// The cast truncates toward zero, so 1.5708 rad gives 90 and both -0.5 and 0.5 degrees
			// give 0.
			double degrees = rad * (180d / Math.PI);
			return (int)degrees;
		}

		/*
		 * センサーから値を受け取った時に実行するメソッド
		 * (non-Javadoc)
		 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
		 */
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			//センサのタイプ別に値を保持
			switch (event.sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				//加速値を保持
				accelerometerValues = event.values.clone();
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				//地磁気値を保持
				magneticValues = event.values.clone();
				break;
			default:
				// Other sensor types return without touching any state.
				return;
			}

			//地磁気値と加速値そろっていない場合スルー
			if (magneticValues == null || accelerometerValues == null) return;

			//回転行列(R)と傾斜行列(I)のデータを格納するための変数を設定
			float Rot[]=new float[16];	//加速度と地磁気からの回転行列
			float RR[]=new float[16];	//remap後の回転行列
			float I[]=new float[16];	//傾斜行列
			float Res[]=new float[3];	//方位角・ピッチ・ロール

			//回転行列を算出
			SensorManager.getRotationMatrix(Rot, I, accelerometerValues, magneticValues);

			//回転行列の座標軸を入れ替え
			SensorManager.remapCoordinateSystem(Rot, SensorManager.AXIS_X, SensorManager.AXIS_Z, RR);

			//デバイスの向き角度を取得
			SensorManager.getOrientation(RR, Res);

			int z_degrees = toDegrees(Res[0]);	//方位角
			// Pitch feeds only the upper-side test; roll plus seed decides the orientation.
			int x_degrees = toDegrees(Res[1]);	//上下傾斜(pitch)
			int y_degrees = toDegrees(Res[2]);	//左右傾斜(roll)

			//上側を判定

			UpperSide newUpperSide = UpperSide.UNKNOWN;

			// The previous upper side is passed in and the new one stored before the TOP/BOTTOM
			// check, so it is fed back even when no orientation is produced.
			newUpperSide = computeUpperSide(x_degrees, y_degrees, upperSide);
			upperSide = newUpperSide;

			//上下側面が上になるとき以外は画面向きを判定する
			switch (newUpperSide) {
			case TOP:
			case BOTTOM:
				// Edge-up poses leave the stored orientation and the history untouched.
				break;
			default:
				//Y軸回転角度（roll）+ seed から画面向きを判定する
				int allDegrees = y_degrees + seed;

				// Example: seed 0 and roll 100 give PORTRAIT; seed 90 and roll 100 give 190,
				// folded to -170, which is REVLANDSCAPE.
				Orientation orientation = toOrientation(allDegrees);

				//端末向きが連続して変化していないかチェック
				if (isUnstable(orientation)) return;

				//画面回転した場合に通知
				if (RotateManager.this.orientation != orientation) {
					Log.debug(logTag, "[Rotation] 加速度/地磁気センサー　画面向き変更：" + orientation);
					// Notification runs before the field is written, so during the callback
					// getOrientation still returns the previous value.
					notifyOrientationChanged(orientation);
				}
				RotateManager.this.orientation = orientation;
				break;
			}
		}

		/**
		 * Accuracy changes are ignored.
		 */
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
			//Do Nothing.
		}
	}

	/**
	 * ジャイロ/加速度センサーによる画面向き判定
	 *
	 */
	private class GyroSensorEventListener implements SensorEventListener
	{
		//センサー値
		private float[] accelerometerValues;
		private float[] gyroValues;

		/**
		 * Zero until the first paired event, which only records its timestamp and evaluates the
		 * initial pitch and roll of 0.
		 */
		private long lastTimestamp;
		/**
		 * Pitch carried over by toDetailOrientation, whose sign picks the landscape side while the
		 * current pitch is small.
		 */
		private int lastAngle;

		/**
		 * Running low-pass of the accelerometer, starting from zeros.
		 */
		private final float[] filteredGravity = new float[3];
		/**
		 * Filtered tilt angles in radians; index 2 is always set to zero.
		 */
		private final float[] orientationAngles = new float[3];

		/**
		 * Pitch and roll in radians after mapping to the device's default orientation; both stay 0
		 * until the second paired event.
		 */
		private float pitch = 0.0F;
		private float roll = 0.f;

		/**
		 * Last result of isWithinThreshold; also selects the narrower 30-degree threshold for the
		 * next call.
		 */
		private boolean skipNext = false;

		/**
		 * 画面の上下角度範囲に応じた画面向きを取得する
		 *
		 * @param uPitch ピッチ角度
		 * @param uRoll ロール角度
		 * @return デバイス詳細画面方向
		 */
		private DetailOrientation toDetailOrientation(int uPitch, int uRoll) {
			// The sign of pitch picks landscape or reversed landscape, and roll picks how far
			// toward portrait. Example: pitch 20 and roll 50 give PORTRAIT_LANDSCAPE; pitch -20
			// and roll 0 give REVLANDSCAPE.
			int pitch = uPitch;
			int roll = uRoll;

			// 戻り値の初期化
			DetailOrientation orientation = DetailOrientation.UNKNOWN;

			// 向いている方角が一定以下の場合、前回の方角を保持
			if (Math.abs(pitch) < 15) {
				// Below 15 degrees the stored pitch is reused, and that value is stored again
				// below, so it persists for as long as pitch stays small.
				pitch = this.lastAngle;
			}

			if (pitch >= 0) {
				if (roll > 60) {
					orientation = DetailOrientation.PORTRAIT;
				} else if (roll > 45) {
					orientation = DetailOrientation.PORTRAIT_LANDSCAPE;
				} else if (roll > 30) {
					orientation = DetailOrientation.LANDSCAPE_PORTRAIT;
				} else if (roll > -30) {
					orientation = DetailOrientation.LANDSCAPE;
				} else if (roll > -45) {
					orientation = DetailOrientation.LANDSCAPE_REVPORTRAIT;
				} else if (roll > -60) {
					orientation = DetailOrientation.REVPORTRAIT_LANDSCAPE;
				} else {
					orientation = DetailOrientation.REVPORTRAIT;
				}
			} else {
				if (roll > 60) {
					orientation = DetailOrientation.PORTRAIT;
				} else if (roll > 45) {
					orientation = DetailOrientation.PORTRAIT_REVLANDSCAPE;
				} else if (roll > 30) {
					orientation = DetailOrientation.REVLANDSCAPE_PORTRAIT;
				} else if (roll > -30) {
					orientation = DetailOrientation.REVLANDSCAPE;
				} else if (roll > -45) {
					orientation = DetailOrientation.REVLANDSCAPE_REVPORTRAIT;
				} else if (roll > -60) {
					orientation = DetailOrientation.REVPORTRAIT_REVLANDSCAPE;
				} else {
					orientation = DetailOrientation.REVPORTRAIT;
				}
			}

			this.lastAngle = pitch;

			return orientation;
		}

		/**
		 * 画面向きを取得する
		 *
		 * @param orientation 詳細画面向き
		 * @return 画面向き
		 */
		private Orientation toOrientation(DetailOrientation orientation)
		{
			// Same border resolution as the magnetic listener, but it takes the band directly
			// instead of an angle.
			Orientation _return = Orientation.UNKNOWN;
			// 画面向きが未設定かどうか
			boolean orientationIsNull = ((RotateManager.this.orientation == null)
					|| (RotateManager.this.orientation == Orientation.UNKNOWN)) ? true : false;

			//縦横画面判定の実行
			//UNKNOWN以外であれば該当する画面向きを示す。
			switch (orientation) {
			case PORTRAIT:					//縦画面
				_return = Orientation.PORTRAIT;
				break;
			case PORTRAIT_REVLANDSCAPE:		//縦画面/反転横画面
				_return = Orientation.PORTRAIT;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		// 前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						break;
					case LANDSCAPE:
					case REV_LANDSCAPE:
						_return = Orientation.REV_LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case PORTRAIT_LANDSCAPE:		//縦画面/横画面
				_return = Orientation.PORTRAIT;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		// 前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						break;
					case LANDSCAPE:
					case REV_LANDSCAPE:
						_return = Orientation.LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case REVPORTRAIT_REVLANDSCAPE:	//反転縦画面/反転横画面
				_return = Orientation.REV_PORTRAIT;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						break;
					case LANDSCAPE:
					case REV_LANDSCAPE:
						_return = Orientation.REV_LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case REVPORTRAIT_LANDSCAPE:		//反転縦画面/横画面
				_return = Orientation.REV_PORTRAIT;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						break;
					case LANDSCAPE:
					case REV_LANDSCAPE:
						_return = Orientation.LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case REVPORTRAIT:				//反転縦画面
				_return = Orientation.REV_PORTRAIT;
				break;
			case LANDSCAPE_PORTRAIT:		//横画面/縦画面
				_return = Orientation.LANDSCAPE;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						_return = Orientation.PORTRAIT;
						break;
					default:
						break;
					}
				}
				break;
			case LANDSCAPE_REVPORTRAIT:	//横画面/反転縦画面
				_return = Orientation.LANDSCAPE;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) {		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						_return = Orientation.REV_LANDSCAPE;
						break;
					default:
						break;
					}
				}
				break;
			case LANDSCAPE:					//横画面
				_return = Orientation.LANDSCAPE;
				break;
			case REVLANDSCAPE:				//反転横画面
				_return = Orientation.REV_LANDSCAPE;
				break;
			case REVLANDSCAPE_PORTRAIT:		//反転横画面/縦画面
			case REVLANDSCAPE_REVPORTRAIT:	//反転横画面/反転縦画面
				_return = Orientation.REV_LANDSCAPE;
				if (!orientationIsNull) {
					switch (RotateManager.this.orientation) { 		//前回の画面向きに応じて判定
					case PORTRAIT:
					case REV_PORTRAIT:
						_return = Orientation.PORTRAIT;
						break;
					default:
						break;
					}
				}
				break;
			default:
				_return = Orientation.UNKNOWN;
				break;
			}
			return _return;
		}

		/**
		 * 相補フィルタ
		 *
		 * @param p1 前回の角度
		 * @param p2 加速度から求めた角度
		 * @param filter ジャイロの角速度
		 * @param elapsed 経過時間（秒）
		 * @return フィルタ後の角度
		 */
		private float lowPass(float p1, float p2, float filter, float elapsed)
		{
			// The previous angle, advanced by the gyro rate times elapsed seconds, is weighted 0.2
			// and the accelerometer angle 0.8. Example: p1 0.1, rate 0.5, elapsed 0.02 and p2 0.3
			// give 0.11*0.2 + 0.24 = 0.262.
			return (p1 + filter * elapsed) * (1 - 0.8f) + p2 * 0.8f;
		}

		private boolean isWithinThreshold(int pitch, int roll, boolean history)
		{
			// Entering the near-zero tilt zone needs both angles within 45, but staying in it
			// needs them within 30. Example: pitch 40 and roll -10 first give true, then false on
			// the next call with the same values.
			final int threshold = (history) ? 30 : 45;

			return ((pitch <= threshold) && (pitch >= -threshold) && (Math.abs(roll) <= threshold));
		}

		/**
		 * 角度変換
		 *
		 * @param rad ラジアン角度
		 * @return 数値化された度の角度
		 */
		private int toDegrees(float rad)
		{
			float degrees;
			// floor rounds toward negative infinity, so -0.5 degrees gives -1 while 0.5 gives 0,
			// unlike the truncating conversion in the magnetic listener.
			degrees = (float) Math.floor(Math.toDegrees(rad));
			return (int) degrees;
		}

		/*
		 * センサーから値を受け取った時に実行するメソッド
		 * (non-Javadoc)
		 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
		 */
		@Override
		public void onSensorChanged(SensorEvent event)
		{
			//センサのタイプ別に値を保持
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				//加速値を保持
				accelerometerValues = event.values;
			}
			else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
				//ジャイロ値を保持
				gyroValues = event.values;
			}
			else return;

			//加速値とジャイロ値がそろっていない場合スルー
			if (accelerometerValues == null || gyroValues == null) return;

			int iPitch;
			int iRoll;
			DetailOrientation dorientation;

			// ジャイロと加速度から向き割り出し
			if (this.lastTimestamp != 0) {
				// Event timestamps are in nanoseconds; events 20,000,000 ns apart give dT 0.02 s.
				final float dT = (event.timestamp - this.lastTimestamp) * (1.0f / 1000000000.0f);

				// 3軸の加速度から各軸にかかる重力を割り出す
				this.filteredGravity[0] = 0.8F * this.filteredGravity[0] + (1 - 0.8F) * accelerometerValues[0];
				// Each axis keeps 80% of its filtered value and takes 20% of the new reading.
				// Starting from zero, a steady 9.8 gives 1.96 and then 3.528.
				this.filteredGravity[1] = 0.8F * this.filteredGravity[1] + (1 - 0.8F) * accelerometerValues[1];
				this.filteredGravity[2] = 0.8F * this.filteredGravity[2] + (1 - 0.8F) * accelerometerValues[2];

				// Normalising to unit length leaves only the direction of gravity, which is all
				// the angles below use.
				final float normTopValues = (float) Math.sqrt((this.filteredGravity[0] * this.filteredGravity[0]) + (this.filteredGravity[1] * this.filteredGravity[1]) + (this.filteredGravity[2] * this.filteredGravity[2]));
				final float gravityX = this.filteredGravity[0] / normTopValues;
				final float gravityY = this.filteredGravity[1] / normTopValues;
				final float gravityZ = this.filteredGravity[2] / normTopValues;

				// atan keeps both accelerometer angles within -90..90 degrees.
				final float topAACC = (float) Math.atan(gravityY / gravityZ);
				final float sideAACC = (float) Math.atan(-gravityX / (Math.sqrt((gravityY * gravityY) + (gravityZ * gravityZ))));

				// ジャイロを足して補完する
				this.orientationAngles[0] = lowPass(this.orientationAngles[0], topAACC, gyroValues[0], dT);
				this.orientationAngles[1] = lowPass(this.orientationAngles[1], sideAACC, gyroValues[1], dT);
				this.orientationAngles[2] = 0.f;

				// With a landscape default the two angles are used as they are; otherwise they are
				// swapped and the second is negated before use.
				if (RotateManager.this.deviceDefaultOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					this.pitch = this.orientationAngles[0];
					this.roll = this.orientationAngles[1];
				}
				else{
					this.pitch = -this.orientationAngles[1];
					this.roll = this.orientationAngles[0];
				}
			}
			// Updated on every paired event, including the first, so the next dT measures the gap
			// to this event.
			this.lastTimestamp = event.timestamp;

			iPitch = this.toDegrees(this.pitch);
			iRoll = this.toDegrees(this.roll);

			dorientation = this.toDetailOrientation(iPitch, iRoll);

			if ((dorientation == null) || (dorientation == DetailOrientation.UNKNOWN)) {
				dorientation = DetailOrientation.UNKNOWN;
			}

			// Stored before the early return so the next call uses the narrower threshold;
			// near-zero tilt skips evaluation and leaves the history alone.
			this.skipNext = this.isWithinThreshold(iPitch, iRoll, this.skipNext);

			if (this.skipNext) return;

			final Orientation orientation = toOrientation(dorientation);

			//端末向きが連続して変化していないかチェック
			if (isUnstable(orientation)) return;


			//画面回転した場合に通知
			if (RotateManager.this.orientation != orientation) {
				Log.debug(logTag, "[Rotation] ジャイロ/加速度センサー　画面向き変更：" + orientation);
				notifyOrientationChanged(orientation);
			}
			RotateManager.this.orientation = orientation;
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
			//Do Nothing.
		}
	}

	private int seedFromRotation(int rotation) {
		// Only Surface.ROTATION_90 gives 90; any other value gives 0, which the magnetic listener
		// adds to its roll angle.
		if (rotation == Surface.ROTATION_90) {
			return 90;
		}
		else {
			return 0;
		}
	}

	/* 現時点の端末向きを取得 */
	private Orientation getCurrentOrientation() {
		return this.orientation;
	}

	/**
	 * 端末の既定の画面向きを取得する
	 *
	 * @param activity アクティビティ
	 * @return Configuration.ORIENTATION_LANDSCAPE または Configuration.ORIENTATION_PORTRAIT
	 */
	private int getDefaultOrientation(Activity activity){
		// A landscape configuration at rotation 0 or 180, or a portrait one at 90 or 270, means
		// the natural orientation is landscape. Example: ROTATION_0 with a landscape configuration
		// gives LANDSCAPE, while ROTATION_90 with a landscape configuration gives PORTRAIT.
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int rotation = windowManager.getDefaultDisplay().getRotation();
		Configuration config = Application.getInstance().getResources().getConfiguration();
		if (Application.getInstance() == null) {
			config = activity.getResources().getConfiguration();
		}
		else {
			config = Application.getInstance().getResources().getConfiguration();
		}
		if (   (rotation == Surface.ROTATION_0   || rotation == Surface.ROTATION_180)
			&& config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return Configuration.ORIENTATION_LANDSCAPE;
		}
		else if (   (rotation == Surface.ROTATION_90  || rotation == Surface.ROTATION_270)
			&& config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			return Configuration.ORIENTATION_LANDSCAPE;
		}
		else {
			return Configuration.ORIENTATION_PORTRAIT;
		}
	}

	/**
	 * 端末向きが連続して変化していないかチェック
	 * <br>もし3つの向きで１つでも異なる向きを持つ場合、
	 * <br>画面回転に必要なイベントを発行しない.
	 *
	 * @param orientation 比較する画面向き
	 * @return 向き状態
	 */
	private boolean isUnstable(Orientation orientation){
		boolean _return = false;
		//端末向きが連続して変化していないかチェック
		int size = 3;
		// Every call inserts its result at the front, even when it then reports unstable. Example:
		// [P,P] plus L gives [L,P,P], which is unstable; it takes two more L results to reach
		// [L,L,L], which is stable.
		orientationHistory.add(0, orientation);
		if(size < orientationHistory.size()){
			// One element is added per call, so removing index 3 keeps the list at three.
			orientationHistory.remove(size);
		}
		if(orientationHistory.size() >= size){
			for(int i = 0; i < size -1; i++){
				if(orientationHistory.get(i) != orientationHistory.get(i+1)){
					_return = true;
					break;
				}
			}
		}
		else{
			// Fewer than three entries, as after stop clears the list, always counts as unstable.
			_return = true;
		}
		return _return;
	}

	/**
	 * 画面回転に必要なイベントを発行.
	 *
	 * @param orientation 向き
	 */
	private void notifyOrientationChanged(Orientation orientation){
		// 画面向きの固定設定を取得（このアプリの設定に関係なく、システムレベルで設定した画面固定設定）
		int hasCurrentOrientation = -1;
		// Nothing is reported before start has stored a non-null activity.
		if(listener != null && activity != null){
			try {
				// A missing setting drops this notification after printing the stack trace; only
				// the value 1 lets the change through.
				hasCurrentOrientation = Settings.System.getInt(activity.getContentResolver(),Settings.System.ACCELEROMETER_ROTATION);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return;
			}
			// システムレベルで画面固定設定されている場合、画面向きの変更を通知しない。（アプリの設定は無視）
			if(hasCurrentOrientation == 1) {
				listener.onOrientationChanged(orientation);
			}
		}
	}

	/**
	 * ランドスケープ向きの画面向き。
	 * 画面縦横に対応していない場合はランドスケープを返します。
	 *
	 * @return ランドスケープ 画面向き
	 */
	public Orientation getLandscapeOrientation()
	{
		// Before start, or when Utils.isLargeScreen rejects the activity, the result is LANDSCAPE;
		// otherwise it is REV_LANDSCAPE only while that is the stored orientation.
		if (activity == null)
		{
			return Orientation.LANDSCAPE;
		}
		// 画面縦横非対応の場合
		if (!Utils.isLargeScreen(activity)) return Orientation.LANDSCAPE;
		Orientation orientation = getCurrentOrientation();
		if (orientation == Orientation.REV_LANDSCAPE) return Orientation.REV_LANDSCAPE;
		else return Orientation.LANDSCAPE;
	}

	/**
	 * モニタの動作を停止します。 アクティビティのonPause等で記述し、動作が不要になった際は常に呼び出します。
	 */
	public void stop()
	{
		// Clearing means three fresh matching results are needed after the next start; the stored
		// orientation itself is kept.
		orientationHistory.clear();

		if (sensorManager != null && sensorListener != null)
		{
			// センサーマネージャからリスナーを解除。
			sensorManager.unregisterListener(sensorListener);
		}

	}

	/**
	 * モニタの動作を開始します。
	 *
	 * @param act アクティビティ
	 */
	public void start(Activity act)
	{
		// Call stop before calling start again, because a second start replaces sensorListener and
		// stop then unregisters only the newest one. A null activity registers nothing and sets
		// the activity field to null.
		if (act != null) {
			//センサーマネージャ
			sensorManager = (SensorManager) act.getSystemService(Context.SENSOR_SERVICE);

			// 起動時のアクティビティの向き
			deviceDefaultOrientation = getDefaultOrientation(act);
			Log.debug(logTag, "[Rotation] init() deviceDefaultOrientation:" + (deviceDefaultOrientation == Configuration.ORIENTATION_LANDSCAPE ? "ORIENTATION_LANDSCAPE" : "ORIENTATION_PORTRAIT"));

			// The magnetometer takes priority, the gyroscope is used only when it is absent, and
			// with neither no listener is registered.
			Sensor magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			Sensor gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			if (magSensor != null) {
				Log.debug(logTag, "[Rotation] 地磁気/加速度センサー使用");
				// 既定の画面向きから角度の補正値を算出
				seed = seedFromRotation(deviceDefaultOrientation);
				// The seed is added to every roll angle in the magnetic listener.
				Log.i(logTag, "[Rotation] createSeed seed:" + seed);
				//新しい監視リスナーを設定
				sensorListener = new AcclerometerMagneticSensorEventListener();
				//センサー種別をリスナーに割り当て
				sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
				sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_NORMAL);
			}
			// 地磁気センサーが存在しない場合かつ、ジャイロセンサーが存在する場合。
			else if (gyroSensor != null) {
				Log.debug(logTag, "[Rotation] ジャイロ/加速度センサー使用");
				sensorListener = new GyroSensorEventListener();
				// The gyro path registers at the UI delay, and the magnetic path at the normal
				// delay.
				sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
				sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_UI);
				// Starting from PORTRAIT makes the gyro path's border bands resolve against
				// portrait from its first result; the magnetic path keeps whatever was stored.
				orientation = Orientation.PORTRAIT;
			}
			else {
				Log.debug(logTag, "[Rotation] 地磁気・ジャイロともに非搭載");
			}
		}
		// notifyOrientationChanged and getLandscapeOrientation read this field.
		this.activity = act;
	}

	// phoneplayer: read by the embedded player (StreaksPlayerFragment).
	public Orientation getOrientation() {
		// The last settled orientation, or UNKNOWN until one has been accepted.
		return orientation;
	}
}
