/*
 * Describes whether the profile screens add a new profile or edit an existing one, and carries the
 * profile to edit only in the edit case.
 */
package jp.obnovio.android.ui.fragment.profile;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import jp.obnovio.android.model.BaseModel;
import jp.obnovio.android.model.UserProfile;

/**
 * プロフィール追加、編集の処理を示す
 */
public class ProfileOperation extends BaseModel {
  /**
   * Lets lint check that operation type values are only ADD or EDIT.
   */
  @IntDef({ADD, EDIT})
  public @interface OperationType {
  }

  public static final int ADD = 1;
  public static final int EDIT = 2;

  @OperationType
  private int operationType;
  private UserProfile userProfile;

  /**
   * Constructors are private, so instances come only from the two factory methods below.
   */
  private ProfileOperation(@OperationType int operationType) {
    this(operationType, null);
  }

  private ProfileOperation(@OperationType int operationType, UserProfile userProfile) {
    this.operationType = operationType;
    this.userProfile = userProfile;
  }

  @Nullable
  public String getUserProfileId() {
    // Null for an add operation, since that operation carries no profile.
    return userProfile != null ? userProfile.uuid_in_schema : null;
  }

  @OperationType
  public int getOperationType() {
    return operationType;
  }

  public UserProfile getUserProfile() {
    return userProfile;
  }

  /**
   * プロフィール追加処理を示すOperationを生成
   *
   * @return ProfileOperation
   */
  public static ProfileOperation createAddOperation() {
    return new ProfileOperation(ADD);
  }

  /**
   * プロフィール編集処理を示すOperationを生成
   *
   * @param userProfile 編集対象のユーザープロフィール
   * @return ProfileOperation
   */
  public static ProfileOperation createEditOperation(UserProfile userProfile) {
    return new ProfileOperation(EDIT, userProfile);
  }
}
