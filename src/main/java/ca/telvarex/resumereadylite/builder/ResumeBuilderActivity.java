/*
 * Hub screen for editing one resume: it shows a summary of each section and lets the user open
 * that section's editor or reorder the movable sections. onCreate loads the full resume,
 * rearranges the section views in builderLayout from saved preferences, then fills their summary
 * texts. The layout always holds three fixed sections (info, contact, objective) followed by six
 * movable ones; moveUp and moveDown shift a movable view by one slot and then updatePreference
 * writes every movable view's slot back under "appPref", which orderSections reads on the next
 * launch. The resumeId field is passed to every child screen, and the "from" extra decides where
 * the Up button returns.
 */
package ca.telvarex.resumereadylite.builder;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.telvarex.resumereadylite.R;
import ca.telvarex.resumereadylite.ResumeReadyMainActivity;
import ca.telvarex.resumereadylite.bo.Resume;
import ca.telvarex.resumereadylite.db.ResumeDatabaseHelper;
import ca.telvarex.resumereadylite.resume.ResumeListActivity;
import ca.telvarex.resumereadylite.resume.ResumePreviewActivity;
import ca.telvarex.resumereadylite.util.ResumeReadyConstants;
import ca.telvarex.resumereadylite.util.ResumeReadyDialogManager;
import ca.telvarex.resumereadylite.util.ResumeReadySharedMenu;
import ca.telvarex.resumereadylite.util.ResumeReadyUtil;

public class ResumeBuilderActivity extends Activity
{

	/**
	 * -1 means no resume is open; the edit launchers then skip their extras and the preview menu
	 * item is hidden.
	 */
	private long resumeId = -1L;
	/**
	 * Stays null unless onCreate loads a resume; the edit launchers read it only when resumeId is
	 * above -1.
	 */
	private Resume resume = null;
	/**
	 * One of the ResumeReadyConstants FROM_ values naming the launching screen; it picks the Up
	 * destination.
	 */
	private int from = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_builder);
		setupActionBar();
		Intent intent = getIntent();

		if (null != intent)
		{
			resumeId = intent.getLongExtra("resumeId", -1L);// default
			from = intent.getIntExtra("from", ResumeReadyConstants.FROM_HOME);// default

			// Sections are reordered and filled only for an existing resume; otherwise the layout
			// keeps the order and texts defined in XML.
			if (resumeId > -1L)
			{
				resume = ResumeDatabaseHelper.getInstance().getFullResume(this,
						resumeId);
				orderSections();// reorder the sections
				updateView(resume);
			}
		}
		// The help alert is requested whether or not a resume was loaded.
		ResumeReadyDialogManager.showHelpAlert(this, true);
	}
	
	/**
	 * Rebuilds builderLayout as the three fixed sections followed by the six movable ones in the
	 * order saved by updatePreference.
	 */
	private void orderSections()
	{
		// All section views are looked up before removeAllViews, because once detached they can no
		// longer be found through findViewById.
		LinearLayout builderLayout = (LinearLayout) findViewById(R.id.builderLayout);

		View sectionResumeInfo = findViewById(R.id.sectionResumeInfo);
		View sectionContact = findViewById(R.id.sectionContact);
		View sectionObjective = findViewById(R.id.sectionObjective);
		View sectionQualifications = findViewById(R.id.sectionQualifications);
		View sectionSkills = findViewById(R.id.sectionSkills);
		View sectionCertificates = findViewById(R.id.sectionCertificates);
		View sectionExperiences = findViewById(R.id.sectionExperiences);
		View sectionTrainings = findViewById(R.id.sectionTrainings);
		View sectionEducations = findViewById(R.id.sectionEducations);

		builderLayout.removeAllViews();

		SharedPreferences appPreference = getSharedPreferences("appPref", MODE_PRIVATE);
		// Each saved index picks this view's slot among the six movable ones, so the six values
		// must be distinct and between 0 and 5; a repeated value leaves a slot null and a value
		// outside that range throws ArrayIndexOutOfBoundsException.
		View[] sectionList = new View[6];

		int sectionQualificationsIndex = appPreference.getInt(
				"sectionQualificationsIndex", ResumeReadyConstants.SECTION_QUALIFICATIONS_INDEX_DEFAULT);
		int sectionSkillsIndex = appPreference.getInt("sectionSkillsIndex", ResumeReadyConstants.SECTION_SKILLS_INDEX_DEFAULT);
		int sectionCertificatesIndex = appPreference.getInt(
				"sectionCertificatesIndex", ResumeReadyConstants.SECTION_CERTIFICATES_INDEX_DEFAULT);
		int sectionExperiencesIndex = appPreference.getInt(
				"sectionExperiencesIndex", ResumeReadyConstants.SECTION_EXPERIENCES_INDEX_DEFAULT);
		// The keys "sectionTrainingIndex" and "sectionEducationIndex" are singular and must match
		// the keys written in updatePreference.
		int sectionTrainingsIndex = appPreference.getInt(
				"sectionTrainingIndex", ResumeReadyConstants.SECTION_TRAINING_INDEX_DEFAULT);
		int sectionEducationsIndex = appPreference.getInt(
				"sectionEducationIndex", ResumeReadyConstants.SECTION_EDUCATION_INDEX_DEFAULT);

		// For example, saved values skills=0 and qualifications=1 place skills right after the
		// objective section and qualifications after skills.
		sectionList[sectionEducationsIndex] = sectionEducations;
		sectionList[sectionQualificationsIndex] = sectionQualifications;
		sectionList[sectionSkillsIndex] = sectionSkills;
		sectionList[sectionCertificatesIndex] = sectionCertificates;
		sectionList[sectionExperiencesIndex] = sectionExperiences;
		sectionList[sectionTrainingsIndex] = sectionTrainings;

		// The fixed sections take positions 0 to 2, so the movable ones land at 3 to 8, the range
		// moveUp and updatePreference rely on.
		builderLayout.addView(sectionResumeInfo, 0);
		builderLayout.addView(sectionContact, 1);
		builderLayout.addView(sectionObjective, 2);

		for (int i = 0; i < 6; i++)
		{
			builderLayout.addView(sectionList[i]);
		}
	}

	/**
	 * Each summary is written only when its data is present, so an empty field or list keeps the
	 * layout's default text.
	 */
	protected void updateView(Resume resume)
	{
		if (ResumeReadyUtil.isNotEmpty(resume.getShortInfo()))
		{
			TextView tvBuilderInfo = (TextView) findViewById(R.id.tvBuilderInfo);
			tvBuilderInfo.setText(resume.getShortInfo());
		}

		if (ResumeReadyUtil.isNotEmpty(resume.getShortContact()))
		{
			TextView tvBuilderContact = (TextView) findViewById(R.id.tvBuilderContact);
			tvBuilderContact.setText(resume.getShortContact());
		}

		if (ResumeReadyUtil.isNotEmpty(resume.getShortObjective()))
		{
			TextView tvBuilderObjective = (TextView) findViewById(R.id.tvBuilderObjective);
			tvBuilderObjective.setText(resume.getShortObjective());
		}

		// List sections are tested on the list itself, but the shown text is the resume's
		// ready-made short summary.
		if (ResumeReadyUtil
				.isNotEmptyList(resume.getQualificationList()))
		{
			TextView tvBuilderQualifications= (TextView) findViewById(R.id.tvBuilderQualifications);
			tvBuilderQualifications.setText(resume.getShortQualifications());
			
		}

		if (ResumeReadyUtil.isNotEmptyList(resume.getSkillSetList()))
		{
			TextView tvBuilderSkills= (TextView) findViewById(R.id.tvBuilderSkills);
			tvBuilderSkills.setText(resume.getShortSkills());
		}

		if (ResumeReadyUtil.isNotEmptyList(resume.getCertificateList()))
		{
			TextView tvBuilderCertificates= (TextView) findViewById(R.id.tvBuilderCertificates);
			tvBuilderCertificates.setText(resume.getShortCertificates());
		}

		if (ResumeReadyUtil.isNotEmptyList(resume.getExperienceList()))
		{
			TextView tvBuilderExperiences= (TextView) findViewById(R.id.tvBuilderExperiences);
			tvBuilderExperiences.setText(resume.getShortExperiences());
		}

		if (ResumeReadyUtil.isNotEmptyList(resume.getTrainingList()))
		{
			TextView tvBuilderTrainings= (TextView) findViewById(R.id.tvBuilderTrainings);
			tvBuilderTrainings.setText(resume.getShortTrainings());
		}

		if (ResumeReadyUtil.isNotEmptyList(resume.getEducationList()))
		{
			TextView tvBuilderEducation= (TextView) findViewById(R.id.tvBuilderEducation);
			tvBuilderEducation.setText(resume.getShortEducations());
		}
	}

	
	/**
	 * The action bar exists only from Honeycomb on, so Up navigation is enabled only there.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		ResumeReadySharedMenu.onCreateOptionsMenu(menu,
				this.getApplicationContext());
		// item added by the shared menu
		MenuItem tipsMenuItem = menu.findItem(ResumeReadySharedMenu.MENU_TIPS);
		// findItem returns null unless the shared menu has already added the tips item, so the
		// shared menu must run first.
		tipsMenuItem.setVisible(true)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_ALWAYS);

		// The preview item is hidden while no resume is loaded, since preview needs a resume id.
		getMenuInflater().inflate(R.menu.resume_builder, menu);
		menu.findItem(R.id.menu_builder_preview).setVisible(
				resumeId > -1L);

		return true;
	}

	/**
	 * The shared menu gets the first chance at every item; this screen handles only preview and Up
	 * when the shared menu declines.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (!ResumeReadySharedMenu.onOptionsItemSelected(item, this))
		{
			switch (item.getItemId())
			{
				case R.id.menu_builder_preview:
				{
					Intent intentPreview = new Intent(this,
							ResumePreviewActivity.class);
					intentPreview.putExtra("resumeId",
							resumeId);
					startActivity(intentPreview);
					return true;
				}
				case android.R.id.home:
				{
					// This ID represents the Home or Up button. In the case of
					// this
					// activity, the Up button is shown.
					if (from == ResumeReadyConstants.FROM_HOME)
					{
						// Any unrecognised "from" value also falls through to the main screen, the
						// same as FROM_HOME.
						Intent intentHome = new Intent(this,
								ResumeReadyMainActivity.class);
						startActivity(intentHome);
					}
					else if (from == ResumeReadyConstants.FROM_RESUME_LIST)
					{
						Intent intentResumeList = new Intent(this,
								ResumeListActivity.class);
						startActivity(intentResumeList);
					}
					else if (from == ResumeReadyConstants.FROM_PREVIEW)
					{
						Intent intentPreview = new Intent(this,
								ResumePreviewActivity.class);
						intentPreview.putExtra("resumeId",
								resumeId);
						startActivity(intentPreview);
					}
					else
					{
						Intent intentHome = new Intent(this,
								ResumeReadyMainActivity.class);
						startActivity(intentHome);
					}
					return true;
				}

			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * For a new resume the editor is opened with no extras; for an existing one it is prefilled
	 * from the loaded resume.
	 */
	public void showEditResumeInfo(View view)
	{
		Intent intent = new Intent(this, EditResumeInfoActivity.class);
		if (resumeId > -1L)
		{
			intent.putExtra("resumeId", this.resumeId);
			intent.putExtra("resumeName",
					resume.getResumeName());
			intent.putExtra("position",
					resume.getPosition());
			intent.putExtra("note", resume.getNote());
		}
		startActivity(intent);
	}

	/**
	 * Passes every stored contact field so the editor can prefill the form; nothing is passed when
	 * no resume is loaded.
	 */
	public void showEditContactInfo(View view)
	{
		Intent intent = new Intent(this, EditContactActivity.class);
		if (resumeId > -1L)
		{
			intent.putExtra("resumeId", this.resumeId);
			intent.putExtra("contactName",
					resume.getContactName());
			intent.putExtra("email", resume.getEmail());
			intent.putExtra("phone", resume.getPhone());

			intent.putExtra("address",
					resume.getAddress());
			intent.putExtra("city", resume.getCity());
			intent.putExtra("province",
					resume.getProvince());
			intent.putExtra("postcode",
					resume.getPostcode());
		}
		startActivity(intent);
	}

	/**
	 * Only the objective text and the resume id are needed to prefill this editor.
	 */
	public void showEditObjective(View view)
	{
		Intent intent = new Intent(this, EditObjectiveActivity.class);
		if (resumeId > -1L)
		{
			intent.putExtra("resumeId", this.resumeId);
			intent.putExtra("objective",
					resume.getObjective());

		}
		startActivity(intent);
	}

	/**
	 * The id is passed even when it is -1; QualificationListActivity then shows no list.
	 */
	public void showQualifications(View view)
	{
		Intent intent = new Intent(this, QualificationListActivity.class);
		intent.putExtra("resumeId", this.resumeId);
		startActivity(intent);
	}

	public void showSkills(View view)
	{
		Intent intent = new Intent(this, SkillSetListActivity.class);
		intent.putExtra("resumeId", this.resumeId);
		startActivity(intent);
	}

	public void showCertificates(View view)
	{
		Intent intent = new Intent(this, CertificateListActivity.class);
		intent.putExtra("resumeId", this.resumeId);
		startActivity(intent);
	}

	public void showExperiences(View view)
	{
		Intent intent = new Intent(this, ExperienceListActivity.class);
		intent.putExtra("resumeId", this.resumeId);
		startActivity(intent);
	}

	public void showTrainings(View view)
	{
		Intent intent = new Intent(this, TrainingListActivity.class);
		intent.putExtra("resumeId", this.resumeId);
		startActivity(intent);
	}

	public void showEducations(View view)
	{
		Intent intent = new Intent(this, EducationListActivity.class);
		intent.putExtra("resumeId", this.resumeId);
		startActivity(intent);
	}

	/**
	 * Each move handler passes the id of its own section view to the shared moveUp or moveDown.
	 */
	public void moveUpQualifications(View view)
	{
		moveUp(R.id.sectionQualifications);
	}

	public void moveDownQualifications(View view)
	{
		moveDown(R.id.sectionQualifications);
	}

	public void moveUpSkills(View view)
	{
		moveUp(R.id.sectionSkills);
	}

	public void moveDownSkills(View view)
	{
		moveDown(R.id.sectionSkills);
	}

	public void moveUpCertificates(View view)
	{
		moveUp(R.id.sectionCertificates);
	}

	public void moveDownCertificates(View view)
	{
		moveDown(R.id.sectionCertificates);
	}

	public void moveUpExperiences(View view)
	{
		moveUp(R.id.sectionExperiences);
	}

	public void moveDownExperiences(View view)
	{
		moveDown(R.id.sectionExperiences);
	}

	public void moveUpTrainings(View view)
	{
		moveUp(R.id.sectionTrainings);
	}

	public void moveDownTrainings(View view)
	{
		moveDown(R.id.sectionTrainings);
	}

	public void moveUpEducations(View view)
	{
		moveUp(R.id.sectionEducations);
	}

	public void moveDownEducations(View view)
	{
		moveDown(R.id.sectionEducations);
	}

	/**
	 * Finds the child with the given id and swaps it with the child above it; the id is compared
	 * as a long against the view's int id.
	 */
	public void moveUp(long sectionId)
	{
		LinearLayout builderLayout = (LinearLayout) findViewById(R.id.builderLayout);
		for (int i = 0; i < builderLayout
				.getChildCount(); i++)
		{
			View aView = builderLayout.getChildAt(i);
			// move it up, but never above the three fixed sections
			if (sectionId == aView.getId())
			{
				// Index 3 is the first movable slot, so only children from index 4 on can move;
				// for example a section at 5 moves to 4, while one at 3 stays.
				if (i > 3)
				{
					// Removing first and then inserting at i - 1 places the view ahead of its
					// former upper neighbour.
					builderLayout.removeViewAt(i);
					builderLayout.addView(aView, i - 1);
				}

				break;
			}
		}
		// Preferences are rewritten after every press, even when the section could not move.
		updatePreference();
	}

	/**
	 * Mirrors moveUp, swapping the matching child with the one below it.
	 */
	public void moveDown(long sectionId)
	{
		LinearLayout builderLayout = (LinearLayout) findViewById(R.id.builderLayout);
		for (int i = 0; i < builderLayout
				.getChildCount(); i++)
		{
			View aView = builderLayout.getChildAt(i);
			// move it down
			if (sectionId == aView.getId())
			{
				// The last child cannot move further; for example with nine children a section at
				// index 8 stays put.
				if (i < (builderLayout.getChildCount() - 1))
				{
					builderLayout.removeViewAt(i);
					builderLayout.addView(aView, i + 1);
				}

				break;
			}
		}
		// Preferences are saved after every press, even when nothing moved.
		updatePreference();
	}

	/**
	 * Writes the current slot of each movable section so orderSections can restore it; the layout
	 * must hold exactly nine children, or the loop reaches a missing child.
	 */
	public void updatePreference()
	{
		SharedPreferences appPreference = getSharedPreferences("appPref", MODE_PRIVATE);
		SharedPreferences.Editor editor = appPreference.edit();

		LinearLayout builderLayout = (LinearLayout) findViewById(R.id.builderLayout);
		// the movable sections follow the three fixed ones
		for (int i = 3; i < 9; i++)
		{
			// A child at index 4 is stored as slot 1, for example, since slot = index - 3.
			View aView = builderLayout.getChildAt(i);
			switch (aView.getId())
			{
				case R.id.sectionQualifications:
				{
					editor.putInt("sectionQualificationsIndex", i - 3);
					break;
				}
				case R.id.sectionSkills:
				{
					editor.putInt("sectionSkillsIndex", i - 3);
					break;
				}
				case R.id.sectionCertificates:
				{
					editor.putInt("sectionCertificatesIndex", i - 3);
					break;
				}
				case R.id.sectionExperiences:
				{
					editor.putInt("sectionExperiencesIndex", i - 3);
					break;
				}
				case R.id.sectionTrainings:
				{
					editor.putInt("sectionTrainingIndex", i - 3);
					break;
				}
				case R.id.sectionEducations:
				{
					editor.putInt("sectionEducationIndex", i - 3);
					break;
				}

			}
		}

		// commit writes synchronously, so the new order is stored before this returns.
		editor.commit();
	}
}
