/*
 * Relays chooser events into the owning LoadProjectDialog's package-visible fields. A loaded
 * project is only selected, enabling the load button and leaving the import box enabled only for
 * remote projects. A changed project is selected and the dialog closes as loaded; dismissal just
 * disposes it.
 */
package com.welvibex.utcsclient.dialog;

import com.welvibex.utcs.webservice.WSSceneProjectInfo;

class ProjectChooserListener implements ProjectInfoListener {

    final LoadProjectDialog chooser;

    ProjectChooserListener(LoadProjectDialog chooser) {
        this.chooser = chooser;
    }

    public void onProjectLoaded(WSSceneProjectInfo currentProject) {
        chooser.selectedProject = currentProject;
        chooser.importRemoteCheckBox.setEnabled(currentProject.isRemote());
        chooser.loadButton.setEnabled(true);
    }

    public void onProjectChanged(WSSceneProjectInfo currentProject) {
        chooser.selectedProject = currentProject;
        chooser.importRemoteCheckBox.setEnabled(currentProject.isRemote());
        chooser.projectLoaded = true;
        chooser.dispose();
    }

    public void onDismissed() {
        chooser.dispose();
    }
}
